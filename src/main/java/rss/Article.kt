package rss

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One item of an RSS feed.
 */
class Article {
    var title: String? = null
    var link: String? = null
    /** HTML. */
    var description: String? = null
    var creator: String? = null
    var pubDate: Date? = null

    /** The publication date as "12 Mar 2024", or "" if the item has none. */
    fun formatedDate(): String = pubDate?.let { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(it) } ?: ""
}
