/*
 * Binds each Article to a row of rss_item_layout, showing its title, HTML-rendered description,
 * formatted date and creator. Taps on the row or on its description call openContent, which starts
 * HTMLActivity with the article's link in the "URL" extra.
 */
package com.obvotec.agylia.agylia.HomeActivity.rssfragment

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.HTMLActivity
import com.obvotec.agylia.agylia.R
import java.util.ArrayList
import org.sufficientlysecure.htmltextview.HtmlTextView
import rss.Article

class RssListAdaptor(private val articles: ArrayList<Article>, private val context: Context): RecyclerView.Adapter<RssListAdaptor.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.rss_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = articles[position].title
        // Set as plain text first. When description is non-null, setHtml below replaces it with
        // rendered HTML.
        holder.description.text = articles[position].description
        holder.date.text = articles[position].formatedDate()
        holder.auth.text = articles[position].creator
        if(holder.description != null){
            holder.description.setOnClickListener {
                // The listener captures the position given at bind time.
                openContent(position)
            }
            articles[position].description?.let{ holder.description.setHtml(it) }

        }
        // Listeners are set again on each bind, replacing those left from the row's earlier
        // article.
        holder.view.setOnClickListener{ openContent(position) }
    }

    fun openContent(position: Int){
        val link = articles[position].link
        // context must be able to start activities. RssFragment passes its BaseActivity.
        val intent = Intent(context, HTMLActivity::class.java)
        intent.putExtra("URL", link)
        context.startActivity(intent)
    }

    /**
     * Same 60-character slicing as in InstructionsFragment. The slices are concatenated in order
     * with nothing inserted.
     */
    fun getTenCharPerLineString(text:String):String{
        var result:String = ""
        var remaining = text
        while(remaining.length>60){
            result += remaining.substring(0,60)
            remaining = remaining.substring(60)
        }
        result += remaining.substring(0)
        return result
    }

    /**
     * Looks up the four row views once per inflated row, so later binds reuse them. parent is the
     * same object as view.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var parent = view
        val title = view.findViewById<TextView>(R.id.rss_item_title_txt)
        val description = view.findViewById<HtmlTextView>(R.id.rss_item_description_txt)
        val auth = view.findViewById<TextView>(R.id.rss_item_auth_txt)
        val date = view.findViewById<TextView>(R.id.rss_item_date_txt)
    }
}
