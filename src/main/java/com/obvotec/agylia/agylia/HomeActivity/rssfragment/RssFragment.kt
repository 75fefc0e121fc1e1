/*
 * Shows one RSS feed in a list. onCreate reads the title and a URL from the arguments and keeps
 * only that URL's loc query parameter as uri. onViewCreated shows the title and runs a
 * FeedController built with this fragment. populateList fills the list from a Feed and hides the
 * progress bar.
 */
package com.obvotec.agylia.agylia.HomeActivity.rssfragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.databinding.RssFragmentLayoutBinding
import java.util.ArrayList
import rss.Article
import rss.Feed
import rss.FeedController

class RssFragment : Fragment() {
    companion object {
        val TITLE:String = "TITLE"
        val FEED_URL:String = "FEED_URL"
    }

    var title = ""
    var uri = ""
    private var _binding: RssFragmentLayoutBinding? = null
    private val binding get() = _binding!!
    var articleList = ArrayList<Article>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            System.out.print(it.getString(TITLE))
            // A missing key gives the text "null", because toString is called on a null String.
            title = it.getString(TITLE).toString()
            uri = it.getString(FEED_URL).toString()
            // The actual feed address is carried in the "loc" query parameter
            var uriForFeed = Uri.parse("${uri}")
                // getQueryParameter decodes the value. If there is no loc parameter, uri also
                // becomes the text "null".
                uri = uriForFeed.getQueryParameter("loc").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RssFragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rssTitleTxt.text = title
        FeedController(this)
            .apply {
            run()
        }
    }

    fun populateList(feed:Feed?){
        // A null feed leaves the progress bar showing and the list empty.
        if (feed != null){
            val dividerItemDecoration = DividerItemDecoration(
                context,
                LinearLayoutManager(context).orientation
            )
            binding.rssList.addItemDecoration(dividerItemDecoration)
            binding.rssProgressBar.visibility = View.GONE
            // Appends rather than replacing. The adapter below holds this same list object.
            articleList.addAll(feed.articleList)
            binding.rssList.layoutManager = LinearLayoutManager(activity)
            binding.rssList.adapter = RssListAdaptor(articleList,activity as BaseActivity)
        }
    }
}
