/*
 * Shows a list of Realm catalogue items with a title, description, thumbnail and download status,
 * and refreshes itself as the Realm collection changes because it is built with auto-update on.
 * onCreateViewHolder inflates one row layout and hands both click listeners to each ViewHolder,
 * and bind fills the row from the item's download state. Download progress comes in through
 * updateMap into a file-level map that every adapter instance shares, and bind reads that map.
 * deleteItem starts a DeleteFileTask on the item's download folder and announces the removal
 * straight away.
 */
package com.obvotec.agylia.agylia.ManageStorage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener
import com.squareup.picasso.Picasso

import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

/** The last download progress broadcast for each item id (see updateMap). */
private val downloadsProgress = HashMap<String, Int>()

/**
 * Positions given to the listeners are adapter positions, so they index the same items collection
 * that deleteItem reads.
 */
class ManageStoreListAdapter(
    var context: Context,
    var items: OrderedRealmCollection<CatalogueItem>,
    private val launchItemListener: IRecyclerViewClickListener,
    private val deleteItemListener: IRecyclerViewClickListener
) : RealmRecyclerViewAdapter<CatalogueItem, ManageStoreListAdapter.ViewHolder>(
    items,
    true
) {

    // Removal is announced at once, while DeleteFileTask works in the background with the item's
    // folder and the item itself.
    fun deleteItem(position: Int){
        var item = items.get(position)
        DeleteFileTask(context).execute(item!!.getDownloadFolder(context), item)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val context = parent.context
        val viewItem = layoutInflater.inflate(R.layout.curriculum_item_layout, parent, false)
        return ViewHolder(context, viewItem,launchItemListener, deleteItemListener)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }


    // View lookups run once per holder, and recycling reuses them for every later bind.
    class ViewHolder(var context: Context, private val mainView: View, openClickListener : IRecyclerViewClickListener, deleteClickListener: IRecyclerViewClickListener) : RecyclerView.ViewHolder(mainView) {

        var itemTitle: TextView = mainView.findViewById(R.id.content_title)
        var itemDescription: TextView = mainView.findViewById(R.id.content_description)
        var imageView: ImageView = mainView.findViewById(R.id.content_image)
        var mediaholder: View = mainView.findViewById(R.id.media_holder)
        var contentType: TextView = mainView.findViewById(R.id.content_type)
        var downloadIcon: ImageView = mainView.findViewById(R.id.download_btn)
        private val downloadBar: ProgressBar = mainView.findViewById(R.id.download_progressbar)



        init {
            // adapterPosition is read when the click happens, not when the holder is made, so a
            // recycled row reports its current position.
            mainView.setOnClickListener { openClickListener.onClick(mainView, adapterPosition) }
            downloadIcon.setOnClickListener {deleteClickListener.onClick(mainView, adapterPosition)}
        }

        fun bind(item: CatalogueItem?) {
            contentType.text = item!!.friendlyType
            // Only the exact text "Audio" shows the media holder.
            mediaholder.visibility = if(item.friendlyType != "Audio") View.INVISIBLE else View.VISIBLE

            // Give the description the lines the title leaves free
            itemTitle.post {
                // lineCount is known only after layout, so this check is posted to run later. For
                // one to four title lines the title and description come to seven lines in total,
                // e.g. a 3-line title leaves 4. Any other count keeps whatever maxLines the
                // recycled row last had.
                if (itemTitle?.lineCount == 1)
                    itemDescription.maxLines = 6
                else if (itemTitle?.lineCount == 2)
                    itemDescription.maxLines = 5
                else if (itemTitle?.lineCount == 3)
                    itemDescription.maxLines = 4
                else if (itemTitle?.lineCount == 4)
                    itemDescription.maxLines = 3
            }

            val downloadState = item.parsedDownloadState
            if (downloadState == DownloadState.DOWNLOADED) {
                downloadBar.visibility = View.INVISIBLE
                val d = context.resources.getDrawable(R.drawable.ic_cloud_done)
                downloadIcon.background = d
                downloadIcon.visibility = View.VISIBLE
            }
            else if (downloadState == DownloadState.QUEUED) {
                val d = context.resources.getDrawable(R.drawable.ic_cloud_queue_24px)
                downloadIcon.background = d
                downloadBar.visibility = View.INVISIBLE
                downloadIcon.visibility = View.VISIBLE
            }
            else if (downloadState != DownloadState.PROCESSING && downloadState != DownloadState.DOWNLOADING)
            {
                val d = context.resources.getDrawable(R.drawable.ic_cloud_download)
                downloadIcon.background = d
                downloadBar.visibility = View.INVISIBLE
                downloadIcon.visibility = View.VISIBLE

            }
            else
            {
                // For PROCESSING and DOWNLOADING the icon is hidden. The bar appears only once a
                // progress value has been stored for the id; until then it keeps its previous
                // visibility.
                val d = context.resources.getDrawable(R.drawable.ic_cloud_circle)
                downloadIcon.background = d
                downloadIcon.visibility = View.INVISIBLE
                if (downloadsProgress != null && downloadsProgress.containsKey(item.id)) {
                    downloadBar.progress = downloadsProgress[item.id]!!
                    downloadBar.visibility = View.VISIBLE
                }
            }
            itemTitle.text = item.name
            if(itemDescription.text !== item.description){
                itemDescription.text = item.description
            }
            // The thumbnail is fetched, resized to 200x150 and centre-cropped to fill the image
            // view.
            Picasso.get().load(item.thumbnailUrl).resize(200, 150).centerCrop().into(imageView)

        }


    }

    // Only stores the value and does not notify, so the new progress shows the next time the row
    // is bound.
    fun updateMap(id:String, progress:Int){
        downloadsProgress.put(id, progress)

    }

}
