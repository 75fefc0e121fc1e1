package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing

/**
 * Adaptor to configure the search results
 */
class DefaultListAdaptor(private val searchItems: ArrayList<String>, val searchSet: Array<String>,  private val context: Context, private val searchType: SearchType):RecyclerView.Adapter<DefaultListAdaptor.ViewHolder>(){
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var searchText: TextView = v.findViewById<TextView>(R.id.item_txt)
    }

    /**
     * Create the viewholder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultListAdaptor.ViewHolder {
        // getItemViewType only returns 0 or 1, so one of the two branches always sets v before the
        // !!.
        var v: View? = null
        if (viewType == 0) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.search_item_title_layout, parent, false)
        }
        if (viewType ==1){
            v = LayoutInflater.from(parent.context).inflate(R.layout.search_item_text_layout, parent, false)
        }

        return ViewHolder(v!!)
    }

    /**
     * Load the view holder data
     *
     * @param holder ViewHolder
     * @param position integer
     */
    override fun onBindViewHolder(holder: DefaultListAdaptor.ViewHolder, position: Int) {
        val appTheme = (context as HomeActivity).agyliaApplication.appTheme
        val primaryColor = appTheme?.primaryColor

        val txt = holder.searchText
        // Row 0 is the heading. It only receives its text, with no translation, colour or click
        // action.
        txt.text=searchItems[position]

        // Rows after the heading are translated and tinted with the theme's primary colour when
        // one is set. They also open the see-all screen when tapped.
        if (position > 0) {
            txt.text = searchItems[position]

            context.translateView(txt)

            if (primaryColor != null) {
                txt.setTextColor(ColorParsing.ParseRGBA(primaryColor))
            }
            // Set action on click depending if it is a search category or search type
            txt.setOnClickListener {
                // The tapped text and the whole searchSet are passed on. The search mode follows
                // searchType: CATEGORY opens a category search and TYPE opens a type search.
                if (searchType==SearchType.CATEGORY){
                    context.controller.goToSeeAllSelected(searchItems[position], searchSet, SeeAllFragment.CATEGORYSEARCH)
                }
                if (searchType==SearchType.TYPE){
                    context.controller.goToSeeAllSelected(searchItems[position],searchSet, SeeAllFragment.TYPESEARCH)
                }
            }
        }
    }

    /**
     * Get the number of view items in the view
     */
    override fun getItemCount(): Int {
        // searchItems holds the heading at index 0, so the count includes it.
        return searchItems.size
    }

    /**
     * Get the view type of a position, marked as 0 for a heading
     */
    override fun getItemViewType(position: Int): Int {
        // Only position 0 uses the heading layout.
        if (position == 0){
            return 0
        }
        else{
            return 1
        }

    }
}
