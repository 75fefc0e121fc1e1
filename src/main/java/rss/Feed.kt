package rss

/**
 * An RSS feed: its items in the order the feed lists them.
 */
class Feed {
    val articleList = ArrayList<Article>()
}
