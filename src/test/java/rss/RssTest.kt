/*
 * Checks RSS feed tiles under Robolectric against the test server. The first test replaces the
 * server's tile configuration with a single feed tile before HomeActivity starts. It then polls
 * for the tile, taps it, waits for the article list, and checks the intent that opening an article
 * starts. The second test calls FeedController.parse directly on an empty channel and on cut-off
 * XML.
 */
package rss

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HTMLActivity
import com.obvotec.agylia.agylia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RssTest {
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    @Test
    fun aFeedTileListsTheFeedsArticlesAndOneOpensItsPage() {
        val tile = JsonObject().apply {
            addProperty("type", "list-cell"); addProperty("area", "News"); addProperty("title", "Learning news")
            // The loc parameter gives the feed address. Article links are expected under it, such
            // as the safety page opened below.
            addProperty("action", "feed://news?loc=https://localhost:18443/feeds/news")
        }
        // The set is named "unauthenticated" because AppRun.startHome shows home without signing
        // in.
        val set = JsonObject().apply { addProperty("name", "unauthenticated"); add("tiles", JsonArray().apply { add(tile) }) }
        // The server config is changed before home starts so that the first configuration load
        // already contains the tile.
        server.state().getAsJsonObject("config").add("tiles", JsonArray().apply { add(set) })
        val home = AppRun.startHome()
        lateinit var card: View
        AppRun.idleUntil("the feed tile") {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // The main looper moves 100 ms per poll. The card is captured as soon as it is bound.
            home.findViewById<View>(R.id.innerCard)?.also { card = it } != null
        }
        card.performClick()
        lateinit var rows: RecyclerView
        AppRun.idleUntil("the articles") {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Until the list is inflated the poll reports false, because lateinit rows cannot be
            // read before that.
            rows = home.findViewById(R.id.rss_list) ?: return@idleUntil false
            // Two rows are expected, one for each article in the feed.
            rows.childCount == 2
        }
        assertEquals(View.GONE, home.findViewById<View>(R.id.rss_progress_bar).visibility)
        val first = rows.getChildAt(0)
        assertEquals("New safety course", first.findViewById<TextView>(R.id.rss_item_title_txt).text.toString())
        assertEquals("The safety course is now in the catalogue.", first.findViewById<TextView>(R.id.rss_item_description_txt).text.toString().trim())
        first.performClick()
        // Tapping the article records an HTMLActivity intent whose URL extra is the article's
        // link.
        val page = shadowOf(home).nextStartedActivity
        assertEquals(HTMLActivity::class.java.name, page.component!!.className)
        assertEquals("https://localhost:18443/feeds/news/safety", page.getStringExtra("URL"))
    }

    @Test
    fun anEmptyFeedHasNoArticlesAndABrokenOneDoesNotParse() {
        // A channel without items parses to an empty article list rather than failing.
        val empty = FeedController.parse("<rss version=\"2.0\"><channel><title>Quiet</title></channel></rss>".byteInputStream())
        assertTrue(empty.articleList.isEmpty())
        // Truncated XML must throw; runCatching turns the throw into a failed Result for the
        // check.
        val broken = runCatching { FeedController.parse("<rss><channel><item><title>Cut".byteInputStream()) }
        assertTrue(broken.isFailure)
    }
}
