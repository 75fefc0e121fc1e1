/*
 * Lists a tile's items as cards, each with an image, a title and a short description. Each
 * ViewHolder fills its row in bindItem: it loads the image with Picasso and trims the title
 * straight away. The description is filled in a posted callback after the title has been laid out,
 * so the description's line budget can depend on how many lines the title takes. When the fragment
 * is a TileDetailFragment, a card click is forwarded to its tapItem.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.TileDetailsEntryViewholderBinding
import com.squareup.picasso.Picasso

class TileDetailsAdapter(
    val fragment: Fragment?,
    val homeTile: HomeTile,
    val items: List<HomeItemEntry>
) : RecyclerView.Adapter<TileDetailsAdapter.ViewHolder>() {
    var context: BaseActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.tile_details_entry_viewholder, parent, false)
        return ViewHolder(v, homeTile, fragment)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(val view: View, val homeTile: HomeTile, val fragment: Fragment?) :
        RecyclerView.ViewHolder(view) {

        fun bindItem(item: HomeItemEntry) {
            val viewBinder = TileDetailsEntryViewholderBinding.bind(itemView)
            // Picasso needs a target size such as resize before centerCrop, so the image is
            // cropped to fill 200 by 150.
            Picasso.get().load(item.image).resize(200, 150).centerCrop().into(viewBinder.titleImage)

            // Names use item.ref. For example, ref 42 gives image-42, title-42 and detail-42.
            viewBinder.titleImage.transitionName = "image-" + item.ref
            // A title longer than 64 characters is cut to its first 64. The shortened title is
            // written back into the item, so it stays trimmed on later binds.
            if(item.title.length > 64)
                item.title = item.title.removeRange(64,item.title.length)
            viewBinder.titleText.text = item.title
            viewBinder.titleText.maxLines = 4
            viewBinder.titleText.transitionName = "title-" + item.ref
            viewBinder.descriptionText.transitionName = "detail-" + item.ref
            viewBinder.descriptionText.ellipsize = TextUtils.TruncateAt.END

            // The title's line count is only known after layout
            viewBinder.titleText.post {
                // The detail text is likewise cut to 270 characters and stored back into the item.
                if (item.detail.length > 270)
                    item.detail = item.detail.removeRange(270, item.detail.length)
                // Title and description share four lines. A 1-line title leaves 3 lines for the
                // description, and a 3-line title leaves 1.
                viewBinder.descriptionText.maxLines = 4 - viewBinder.titleText.lineCount
                // With one line or fewer left, for example after a 3- or 4-line title, the
                // description is blanked instead of showing a single line.
                if (viewBinder.descriptionText.maxLines > 1) {
                    // Asterisks, underscores and hyphens are stripped from the detail before it is
                    // shown.
                    viewBinder.descriptionText.text = item.detail.replace("[*_-]".toRegex(), "")
                } else {
                    viewBinder.descriptionText.text = ""
                }
                // Only a TileDetailFragment host gets a click handler, and the smart cast lets
                // fragment.tapItem be called directly.
                if (fragment is TileDetailFragment) {
                    if (viewBinder.outerCard != null) {
                        viewBinder.outerCard.isClickable = true

                    }
                    viewBinder.outerCard.setOnClickListener {
                        fragment.tapItem(item, viewBinder.titleImage)
                    }
                }
            }

        }
    }

}
