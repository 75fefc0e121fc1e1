/*
 * Feeds a RecyclerView with home catalogue entries, showing at most 30 rows and, when the
 * application config's shadowCards flag is set, at least 5. Rows past the real entries get the
 * EMPTY_ITEM type and the empty layout and are never bound. Real entries get the item layout with
 * title, description, an image loaded through Picasso, and a click that passes the entry's action
 * to the HomeActivity controller. The context must be a BaseActivity for the row count and a
 * HomeActivity for clicks.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

internal class ItemAdaptor constructor(private val playlistItems: ArrayList<HomeItemEntry>,
                                       private val context: Context) :
        RecyclerView.Adapter<ItemAdaptor.ViewHolder>() {
    private var EMPTY_ITEM = 0
    private val MEDIA: Int
    private val ITEM: Int

    init {
        ITEM = 1
        MEDIA = 2
    }

    /**
     * Any position at or past the entry count is a padding row from getItemCount; for example,
     * with 2 entries and shadow cards on, positions 2 to 4 get EMPTY_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= playlistItems.size) EMPTY_ITEM else ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null

        if (viewType == EMPTY_ITEM)
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_item_layout, parent, false)
        if (viewType == ITEM)
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_layout, parent, false)
        if (viewType == MEDIA)
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.media_item_layout, parent, false)


        // The non-null assertion throws if viewType matches none of the three constants.
        return ViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Padding rows fall outside the list and keep the empty layout exactly as it was inflated.
        if (position < playlistItems.size) {
            val entry = playlistItems[position]
            if (holder.itemTitle != null && holder.itemDescription != null) {

                holder.itemTitle.text = entry.title
                // A title's line count is known only after layout, so the check is posted to the
                // title view. The description then gets the lines the title leaves free: 1 title
                // line allows 4, 2 allow 3, and 3 allow 2.
                holder.itemTitle.post {
                    if (holder.itemTitle.lineCount == 1) {
                        holder.itemDescription.maxLines = 4
                    } else if (holder.itemTitle.lineCount == 2) {
                        holder.itemDescription.maxLines = 3
                    } else if (holder.itemTitle.lineCount == 3) {
                        holder.itemDescription.maxLines = 2
                    } else if (holder.itemTitle.maxLines == 4) {
                        holder.itemDescription.maxLines = 1
                    }
                }
                holder.itemDescription.text = entry.detail
                // The image is resized to 200 by 150 and center-cropped into the row's image view.
                Picasso.get().load(entry.image)
                        .resize(200, 150)
                        .centerCrop()
                        .into(holder.imageView)

                holder.view.setOnClickListener {
                    (context as HomeActivity).controller.performAction(entry.action)
                }
            }
        }
    }

    /**
     * Example: with shadowCards on, 2 entries give max(5, 2) = 5 and 40 entries give 30; with it
     * off, 2 entries give 2.
     */
    override fun getItemCount(): Int {
        val applicationConfig = (context as BaseActivity).agyliaApplication.applicationConfig
        return if (applicationConfig!!.shadowCards) {
            Math.max(5, Math.min(playlistItems.size, 30))
        } else {
            Math.min(playlistItems.size, 30)
        }
    }

    /**
     * Every view type uses this holder, and a missing view makes its cast fail, so each inflated
     * layout must contain item_name, item_description and item_image.
     */
    internal class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val itemTitle: TextView = view.findViewById(R.id.item_name) as TextView
        val itemDescription = view.findViewById(R.id.item_description) as TextView
        val imageView = view.findViewById(R.id.item_image) as ImageView
    }
}
