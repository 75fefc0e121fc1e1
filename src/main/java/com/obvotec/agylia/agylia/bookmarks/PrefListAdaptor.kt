/*
 * Shows bookmarked catalogue items as rows in a RecyclerView list. The adaptor reads rows straight
 * from the list it is given, by position, and gives every row the same layout. Each ViewHolder
 * looks up its title, description and image views once when it is created. It sends taps to the
 * supplied listener with the row's current position. bind then fills those views for whichever
 * item the row is showing at that moment.
 */
package com.obvotec.agylia.agylia.bookmarks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener
import com.squareup.picasso.Picasso

import java.util.ArrayList

class PrefListAdaptor(var context: Context, var items: ArrayList<CatalogueItem>, val fragment: PrefListFragment, private val launchItemListener: IRecyclerViewClickListener): RecyclerView.Adapter<PrefListAdaptor.ViewHolder>(){

    /**
     * Every row uses the same layout, whatever the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The row is inflated with attachToRoot false because RecyclerView attaches the row
            // itself.
            val layoutInflater = LayoutInflater.from(parent.context)
            return ViewHolder(parent.context,
                layoutInflater.inflate(R.layout.bookmark_item_layout, parent, false), launchItemListener)
        }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Items are read by position, so the list must not change without the adaptor being told.
        val currentItem = items[position]
        viewHolder.bind(currentItem)
    }

    override fun getItemCount(): Int {
        return items.size
    }
    class ViewHolder(var context: Context,
                     private val mainView: View,
                     openClickListener: IRecyclerViewClickListener) : RecyclerView.ViewHolder(mainView) {

        lateinit var itemTitle: TextView
        lateinit var itemDescription: TextView
        lateinit var imageView: ImageView

        init {
            itemTitle = mainView.findViewById(R.id.content_title)
            itemDescription = mainView.findViewById(R.id.content_description)
            imageView = mainView.findViewById(R.id.content_image)

            // adapterPosition is read when the tap happens, not when the holder is created,
            // because a recycled holder can end up showing a different item.
            mainView.setOnClickListener { openClickListener.onClick(mainView, adapterPosition) }

        }

        fun bind(content: CatalogueItem?) {
            // Give the description more lines the fewer lines the title takes
            itemTitle.post {
                // This runs after layout, because lineCount is not known until then. Titles with
                // four lines or fewer use 7 minus the line count: one line gives 6, four lines
                // give 3. Any other count keeps whatever maxLines a recycled row had before.
                val linecount = itemTitle.lineCount
                if (linecount == 1) {
                    itemDescription.maxLines = 6
                } else if (linecount == 2) {
                    itemDescription.maxLines = 5
                } else if (linecount == 3) {
                    itemDescription.maxLines = 4
                } else if (linecount == 4) {
                    itemDescription.maxLines = 3
                }
            }

            // A null item throws here.
            itemTitle.text = content!!.name
            // This compares object references, not text, so it only skips the assignment when the
            // exact same object is already set.
            if (itemDescription.text !== content.description){
                itemDescription.text = content.description
            }

            // The thumbnail is scaled to cover 200 by 150 and then cropped at the centre, so every
            // row's image ends up the same size.
            Picasso.get()
                .load(content.thumbnailUrl)
                .resize(200, 150)
                .centerCrop()
                .into(imageView)
        }
    }

}
