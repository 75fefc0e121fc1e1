package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.squareup.picasso.Picasso

/**
 * Item List adaptor that creates the items
 * for search.
 */
class ItemListAdaptor(private val searchItems: ArrayList<CatalogueItem>, private val context: Context, private val searchType: SearchType) : RecyclerView.Adapter<ItemListAdaptor.ViewHolder>() {

    /**
     * Class to get the titles
     */
    class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val contentTitle: TextView = contentView.findViewById<View>(R.id.content_title) as TextView
        val contentDescription: TextView = contentView.findViewById<View>(R.id.content_description) as TextView
        val contentType: TextView = contentView.findViewById<View>(R.id.content_type) as TextView
        val contentImage: ImageView = contentView.findViewById<View>(R.id.content_image) as ImageView
    }


    /**
     * Determines view type to display
     */
    override fun getItemViewType(position: Int): Int {
        // Every row uses the same grid layout.
        return super.getItemViewType(position)
    }

    /**
     * Creates the layout formatting
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListAdaptor.ViewHolder {
        val v: View
        v = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_layout, parent, false)

        return ViewHolder(v)
    }

    /**
     * Sets the data to the items
     *
     * @param holder View holder for the content description
     * @param position Integer referencing position of the view holder
     */
    override fun onBindViewHolder(holder: ItemListAdaptor.ViewHolder, position: Int) {
        val contentTitle = holder.contentTitle
        val contentDescription = holder.contentDescription
        val contentType = holder.contentType
        val contentImage = holder.contentImage
        contentTitle.text = searchItems[position].name
        contentDescription.text = searchItems[position].description
        // The description gets whatever remains of four lines after the title. A two-line title
        // leaves 2 lines. If the title has not been laid out yet, lineCount is 0 and all four
        // lines go to the description.
        contentDescription.maxLines = 4 - contentTitle.lineCount
        contentType.text = searchItems[position].type
        // The thumbnail is scaled to 200x150 and centre-cropped so every grid cell has the same
        // image size.
        Picasso.get()
                .load(searchItems[position].thumbnailUrl)
                .resize(200, 150)
                .centerCrop(Gravity.CENTER)
                .into(contentImage)

        // The listener captures the item at the position being bound.
        holder.contentView.setOnClickListener { v -> openItem(searchItems[position]) }

    }

    /**
     * Gets the number of items to be viewed
     */
    override fun getItemCount(): Int {
        return searchItems.size
    }

    /**
     * Behaviour to call when clicked
     *
     * @param item CatalogueItem to display complete data
     */
    fun openItem(item: CatalogueItem) {
        // The result of itemToOpen is what gets opened. If that lookup throws any exception, the
        // catalogue item itself is opened instead, so a tap always leads somewhere.
        try {
            val locked = item.itemToOpen((context as HomeActivity).agyliaApplication.realmDB)
            context.controller.viewContent(locked, true)
        } catch (e: Exception) {
            (context as HomeActivity).controller.viewContent(item, true)
        }

    }
}
