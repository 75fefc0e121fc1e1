/*
 * Tests the tiled home, which shows once the config carries a tiles entry, both signed out and
 * signed in, and the focused home that puts a course in a web view. tiled copies the state's tile
 * sets into the config. storedHome then starts one home to fetch and store the catalogue and a
 * second to read it. cards, tap and back work on the shown fragment's recycler_view, laying it out
 * before each use and idling the looper after each tap or pop. Two tests bind adapters by hand to
 * check that a rebound holder drops what its last item showed.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeTest.Companion.layOut
import com.obvotec.agylia.agylia.HomeActivity.HomeTest.Companion.refresh
import com.obvotec.agylia.agylia.HomeActivity.HomeTest.Companion.refreshing
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.tincan.FocusedTinCanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tiled home (signed out, signed in) and the focused home. */
@RunWith(RobolectricTestRunner::class)
class TilesTest {
    private val server = AppRun.server()

    @After
    fun release() {
        AppRun.app.realmDB.clearRealmData()
        AppRun.releasePicasso()
    }

    /** The tenant's tile sets switched on. */
    private fun tiled() = server.state().getAsJsonObject("config").add("tiles", server.state().get("tiles").deepCopy())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The home started again once the catalogue is stored (the tiles and the focused item are read when their screen is made). */
    private fun storedHome(start: () -> HomeActivity): HomeActivity {
        val first = start()
        // The first home is done once item-pdf is stored and its refresh indicator is off.
        AppRun.idleUntil("the catalogue") { AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-pdf") != null && !refreshing(first) }
        // The second home always comes from startHome, whatever start was; tests that pass
        // signedInHome depend on the sign-in lasting into it.
        val home = AppRun.startHome()
        AppRun.idleUntil("the home") { !refreshing(home) }
        return home
    }

    private fun cards(home: HomeActivity): RecyclerView =
        AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.recycler_view).also { layOut(it) }

    private fun tap(home: HomeActivity, position: Int) {
        // The tap goes to innerCard, which holds the click listener, rather than the holder's root
        // view.
        cards(home).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.innerCard).performClick()
        idle()
    }

    private fun back(home: HomeActivity) {
        home.navController!!.popBackStack()
        idle()
    }

    @Test
    fun signedOutTilesShowTheirCellsAndDoTheirActions() {
        tiled()
        val home = storedHome { AppRun.startHome() }
        val cards = cards(home)
        // The header, then the tiles; the empty "Completed" playlist is not shown.
        assertEquals(5, cards.adapter!!.itemCount)
        // Position 1 is the Safety list tile, whose card shows six item rows.
        val list = cards.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Safety", list.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(6, list.findViewById<LinearLayout>(R.id.cardItemsList).childCount)
        assertEquals("What is new in learning", cards.findViewHolderForAdapterPosition(3)!!.itemView
            .findViewById<TextView>(R.id.descriptionText).text.toString())

        // Position 3 is the news tile, which opens rssFragment; back pops it before the next tap.
        tap(home, 3)
        assertEquals(R.id.rssFragment, home.navController!!.currentDestination!!.id)
        back(home)
        tap(home, 1)
        assertTrue(AppRun.shown(home) is TileDetailFragment)
        // The Safety detail screen lists four items in itemList.
        assertEquals(4, AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.itemList).adapter!!.itemCount)
        back(home)
        // Position 4 leads to the list home at home_fragment_nav.
        tap(home, 4)
        assertEquals(R.id.home_fragment_nav, home.navController!!.currentDestination!!.id)
        back(home)
        // Position 2 is a link tile, whose URL starts an outside activity.
        tap(home, 2)
        assertEquals("https://demo.learn.test/safety-rules", shadowOf(home).nextStartedActivity.data.toString())

        // Pulling the tiles down syncs and refreshes the catalogue.
        server.state().getAsJsonArray("catalogue")[3].asJsonObject.addProperty("public", true)
        val swipe = AppRun.shown(home).requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
        refresh(swipe)
        AppRun.idleUntil("the sync") { !swipe.isRefreshing }
        // item-scorm is stored only after the refresh fetched the now public fourth item.
        assertNotNull(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-scorm"))
    }

    @Test
    fun aTapOpensTheTileShownWhereItWasTappedAndAPlaylistWithoutAnImageOpensToo() {
        tiled()
        // The empty "Completed" playlist first, and "Safety" a title cell without an image
        val set = server.state().getAsJsonObject("config").getAsJsonArray("tiles")[0].asJsonObject
        val tiles = set.getAsJsonArray("tiles")
        set.add("tiles", com.google.gson.JsonArray().apply { add(tiles[4]); (0..3).forEach { add(tiles[it]) } })
        tiles[0].asJsonObject.addProperty("type", "title-cell")
        val home = storedHome { AppRun.startHome() }

        // With a hidden tile first, position 3 must still open the tile shown there, the news
        // tile, so taps follow the shown tiles, not the config order.
        tap(home, 3)
        assertEquals(R.id.rssFragment, home.navController!!.currentDestination!!.id)
        back(home)
        // Position 1 is Safety, now a title cell without an image, and it still opens to its own
        // title.
        tap(home, 1)
        assertEquals("Safety", AppRun.shown(home).requireView().findViewById<TextView>(R.id.titleText).text.toString())
    }

    @Test
    fun aShowUserTileWithoutASignOnTileOpensTheFormsLogin() {
        tiled()
        // The scope gets an ssoConnection, yet with no sign-on tile the showUser command still
        // lands on the forms login.
        server.state().getAsJsonObject("scope").addProperty("ssoConnection", "demo-sso!")
        // Tile 3 of the first set becomes a command that runs showUser; after the header it shows
        // at card position 4.
        server.state().getAsJsonObject("config").getAsJsonArray("tiles")[0].asJsonObject.getAsJsonArray("tiles")[3]
            .asJsonObject.addProperty("action", "command://run?name=showUser")
        val home = storedHome { AppRun.startHome() }
        tap(home, 4)
        assertEquals(R.id.formsLoginFragment, home.navController!!.currentDestination!!.id)
    }

    @Test
    fun aReboundCardShowsNothingOfItsLastTile() {
        tiled()
        val home = storedHome { AppRun.startHome() }
        val cards = cards(home)
        // Builds a tile from JSON of the given type, with an optional image member spliced into
        // the object.
        fun tile(type: String, image: String) =
            Gson().fromJson("""{"type":"$type","area":"A","title":"T","detail":"D"$image}""", HomeTile::class.java)
        for ((type, layout) in listOf("title-cell" to R.layout.viewholder_tile_title, "detail-cell" to R.layout.viewholder_tile_details)) {
            // Each card type is made straight from the adapter with its layout as view type, then
            // bound twice: first with an image, then without one.
            val card = (cards.adapter as TilesAdapter).onCreateViewHolder(cards, layout)
            card.bindItem(0, tile(type, ""","image":{"source":"https://localhost:18443/content/tiles/featured.png"}"""))
            card.bindItem(1, tile(type, ""))
            val image = card.itemView.findViewById<ImageView>(R.id.imageView)
            // The transition name and drawable set by the first bind must both be cleared by the
            // second.
            assertNull(image.transitionName)
            assertNull(image.drawable)
        }
    }

    @Test
    fun aReboundRowWhoseTitleTakesThreeLinesShowsNoDescription() {
        val home = AppRun.startHome()
        fun entry(title: String, detail: String) = HomeItemEntry().apply { this.title = title; this.detail = detail; ref = title }
        // The adapter gets a null first argument and an empty tile, since only its rows are
        // checked.
        val rows = TileDetailsAdapter(null, Gson().fromJson("{}", HomeTile::class.java),
            listOf(entry("Safety", "First detail"), entry("Safety\nbasics for\nnew starters", "Second detail")))
        val row = rows.onCreateViewHolder(home.findViewById(android.R.id.content), 0)
        // The row needs a parent and a fixed 130 pixel width to be measured and laid out like a
        // list row.
        home.findViewById<ViewGroup>(android.R.id.content).addView(row.itemView, ViewGroup.LayoutParams(130, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The same holder is bound to the one-line title and then to the three-line one; the
        // second bind must clear the description the first set.
        for ((position, shown) in listOf(0 to "First detail", 1 to "")) {
            rows.onBindViewHolder(row, position)
            // The height is left UNSPECIFIED so the row takes its content's height, and layout
            // then uses that measured height.
            row.itemView.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            row.itemView.layout(0, 0, 130, row.itemView.measuredHeight)
            // Idling runs any work the row posts after layout before the text is read.
            idle()
            assertEquals(shown, row.itemView.findViewById<TextView>(R.id.descriptionText).text.toString())
        }
    }

    @Test
    fun signedInTilesAreTheAuthenticatedSet() {
        tiled()
        // Dropping the first default item of config item 3 leaves the two titles the detail list
        // is expected to show.
        server.state().getAsJsonObject("config").getAsJsonArray("items")[3].asJsonObject.getAsJsonArray("defaultItems").remove(0)
        val home = storedHome { AppRun.signedInHome() }
        val cards = cards(home)
        // Positions from 1 skip the header; the signed-in set has four tiles.
        assertEquals(listOf("Mandatory", "Site rules", "Featured", "Company sign-in"), (1 until cards.adapter!!.itemCount).map {
            cards.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleText).text.toString()
        })
        tap(home, 3)
        val detail = AppRun.shown(home) as TileDetailFragment
        // Titles come from the adapter's items, so itemList needs no layout.
        assertEquals(listOf("Safety basics", "Learner handbook"), (detail.requireView().findViewById<RecyclerView>(R.id.itemList).adapter as TileDetailsAdapter)
            .let { adapter -> (0 until adapter.itemCount).map { adapter.items[it].title } })
        back(home)
        // Drains intents already started so the next read is the link tile's.
        while (shadowOf(home).nextStartedActivity != null) Unit
        tap(home, 2)
        assertEquals("https://demo.learn.test/safety-rules", shadowOf(home).nextStartedActivity.data.toString())
    }

    @Test
    fun aFocusItemMakesTheCourseTheHome() {
        tiled()
        val home = storedHome { AppRun.signedInHome() }
        // The wait ends when the shown fragment is the focused course and its web view has loaded
        // a URL.
        AppRun.idleUntil("the focused course") { (AppRun.shown(home) as? FocusedTinCanFragment)?.let { shadowOf(it.webView).lastLoadedUrl } != null }
        val focused = AppRun.shown(home) as FocusedTinCanFragment
        assertTrue(shadowOf(focused.webView).lastLoadedUrl.contains("item-course"))
        // With a focus item, the tile screen is the first bottom navigation item.
        assertEquals(R.id.tile_fragment_nav, home.findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(0).itemId)

        // With history to go back to, the back press goes to the web view once and the activity
        // stays open on the same fragment.
        shadowOf(focused.webView).setCanGoBack(true)
        @Suppress("DEPRECATION") home.onBackPressed()
        assertEquals(1, shadowOf(focused.webView).goBackInvocations)
        assertFalse(home.isFinishing)
        assertTrue(AppRun.shown(home) is FocusedTinCanFragment)
    }
}
