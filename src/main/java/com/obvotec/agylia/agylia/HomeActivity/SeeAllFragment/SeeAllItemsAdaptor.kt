/*
 * Binds each HomeItemEntry to an inflated grid_item_layout card showing image, title, detail and
 * type, with the title and description sharing a five-line budget. Card taps go back to the owning
 * SeeAllFragment's tapItem.
 */
package com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.R
import com.squareup.picasso.Picasso

class SeeAllItemsAdaptor(val fragment: SeeAllFragment,
                         val items : List<HomeItemEntry>) : RecyclerView.Adapter<SeeAllItemsAdaptor.ViewHolder>() {

    var context: BaseActivity? = null

    class ViewHolder(val view: View, val fragment: SeeAllFragment) : RecyclerView.ViewHolder(view) {

        private val imageView: ImageView = view.findViewById(R.id.content_image)
        private val titleView  : TextView = view.findViewById(R.id.content_title)
        private val description: TextView = view.findViewById(R.id.content_description)
        private val contentType : TextView = view.findViewById(R.id.content_type)

        fun bindItem(item: HomeItemEntry) {

            // Picasso loads the image asynchronously, resized to 200 by 150 pixels and
            // center-cropped into the view.
            Picasso.get().load(item.image).resize(200,150).centerCrop().into(imageView)
            titleView.text  = item.title
            description.text = item.detail


            // Uses the title's line count from its current layout, which on a recycled view may
            // still be the previous item's; e.g. a two-line title leaves 3 description lines.
            description.maxLines = 5-titleView.lineCount
            contentType.text = item.type

            // Read the line count once the title has been laid out
            titleView.post {
                // Title limits of 4, 3 or 2 for 1, 2 or 3 lines; any other count leaves maxLines
                // as it was.
                when (titleView.lineCount) {
                    1 -> {
                        titleView.maxLines = 4
                    }
                    2 -> {
                        titleView.maxLines = 3
                    }
                    3 -> {
                        titleView.maxLines = 2
                    }
                }
            }

            // Set on each bind so a recycled view reports the item it now shows.
            view.setOnClickListener {
                fragment.tapItem(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SeeAllItemsAdaptor.ViewHolder {
        // Create a new view.
        val cardView = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_layout, parent, false)
        return ViewHolder(cardView, this.fragment)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item)
    }

    override fun getItemCount() = items.size
}
