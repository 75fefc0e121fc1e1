package rss

/**
 * An RSS feed: its title and its items in the order the feed lists them.
 */
class Feed {
    var title: String? = null
    val articleList = ArrayList<Article>()
}
