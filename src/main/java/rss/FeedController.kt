/*
 * run reads the fragment's uri on the calling thread, then downloads and parses on a worker
 * thread, and posts the Feed, or null, back through a Handler on the main looper. Parsing walks
 * the pull parser's events once: it opens an Article at each item start tag and adds it to the
 * Feed at the matching end tag.
 */
package rss

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.obvotec.agylia.agylia.HomeActivity.rssfragment.RssFragment

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.concurrent.thread

/**
 * Fetches the RSS 2.0 feed at the fragment's uri off the main thread and hands it to the fragment's
 * populateList on the main thread: null if it could not be fetched or read.
 */
class FeedController(private val fragment: RssFragment) {

    fun run() {
        val url = fragment.uri
        val main = Handler(Looper.getMainLooper())
        thread(name = "rss-feed") {
            val feed = try {
                URL(url).openStream().use { parse(it) }
            } catch (e: Exception) {
                Log.e(TAG, "Could not read the feed at $url", e)
                null
            }
            main.post {
                // A fragment whose view is gone has left the screen, so a result that arrives late
                // is dropped.
                if (fragment.view != null) fragment.populateList(feed)
            }
        }
    }

    companion object {
        private const val TAG = "FeedController"

        /** The items' title, link, description, dc:creator (else author) and pubDate. */
        fun parse(input: InputStream): Feed {
            // Namespace awareness makes dc:creator report the local name creator.
            val parser = XmlPullParserFactory.newInstance().also { it.isNamespaceAware = true }.newPullParser()
            parser.setInput(input, null)
            val feed = Feed()
            var article: Article? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Checked before the start-tag filter below, because that filter would skip this
                // end event.
                if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item") {
                    article?.let { feed.articleList.add(it) }
                    article = null
                }
                if (parser.eventType != XmlPullParser.START_TAG) continue
                if (parser.name == "item") {
                    article = Article()
                    continue
                }
                // Tags outside an item, such as the channel's own title and link, find this null
                // and set nothing.
                val current = article
                when (parser.name) {
                    "title" -> current?.title = parser.nextText()
                    "link" -> current?.link = parser.nextText().trim()
                    "description" -> current?.description = parser.nextText()
                    "creator", "author" -> if (current != null && current.creator == null) current.creator = parser.nextText()
                    "pubDate" -> current?.pubDate = parser.nextText().trim().let {
                        try {
                            // Locale.US lets English day and month names parse whatever the
                            // device's language is.
                            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(it)
                        } catch (e: Exception) {
                            // An unreadable date leaves pubDate null, so formatedDate shows an
                            // empty string.
                            null
                        }
                    }
                }
            }
            return feed
        }
    }
}
