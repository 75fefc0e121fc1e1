/*
 * Binds catalogue items to rows of a curriculum list, each showing a title, description, thumbnail
 * and download control. A row's download icon or progress bar follows the item's parsed download
 * state, with progress read from a map that updateMap fills; tapping the icon queues or deletes
 * the download. Locked rows are greyed and open a dialog whose text depends on hasAccess, while
 * unlocked rows open the content through the home activity's controller. lockContent and
 * unlockContent flip every item and redraw the list. The context must be a HomeActivity, since
 * several paths cast it.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Entire
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadState
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.HashMap

/**
 * Curriculum List Item
 */
class CurriculumItemAdaptor(
    private val items: ArrayList<CatalogueItem>,
    private val entries: ArrayList<Entire>,
    private val context: BaseActivity
) : RecyclerView.Adapter<CurriculumItemAdaptor.ViewHolder>()
{

    private var curriculumItemAdaptor: CurriculumItemAdaptor? = null

    private val ITEM = 1
    private val MEDIA = 2
    private var EMPTY_ITEM = 0
    

    /**
     * Holds the last reported progress per item id and is read when binding rows in the PROCESSING
     * or DOWNLOADING state; entries are only ever added here.
     */
    internal var downloadsProgress: HashMap<String, Int> = hashMapOf<String, Int>()
    /**
     * Chooses the locked dialog's text: true says the previous item must be completed first, false
     * says the user is not authorized.
     */
    var hasAccess: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.new_curriculim_item_layout, parent, false)

        return ViewHolder(view)
    }

    /**
     * Sets every part of the row on each bind, because RecyclerView reuses row views across
     * positions.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        curriculumItemAdaptor = this
        val item = items[position]

        val itemTitle = holder.itemTitle
        val itemDescription = holder.itemDescription
        val imageView: ImageView = holder.imageView
        val downloadBtn = holder.downloadIcon
        val downloadProgressbar = holder.downloadBar

        //configure colours
        if (items[position].friendlyType == "Audio") {
            val primary_colour =
                ((context as HomeActivity).agyliaApplication.appTheme)?.getPrimaryColor()
        }




        //resize title and description to fill text boxes nicely
        holder.itemTitle.post(
            Runnable {
                // Runs after layout so lineCount is known; title and description share four lines,
                // so a two-line title leaves two for the description, and a title of four or more
                // lines leaves none.
                if (4 - holder.itemTitle.lineCount >= 0)
                {
                    holder.itemDescription.maxLines = (4 - holder.itemTitle.lineCount)
                } else
                {
                    holder.itemDescription.maxLines = 0
                }
            })

        //show correct download icon
        if (item.canDownload())
        {

            // Downloadable items must have a non-null parsedDownloadState, or the `!!` throws.
            when (items[position].parsedDownloadState!!)
            {
                // Each branch sets the visibility of both the icon and the bar, so a recycled row
                // never keeps the previous item's state.
                DownloadState.DOWNLOADED ->
                {
                    downloadProgressbar.visibility = View.INVISIBLE
                    downloadBtn.setBackground(context.resources.getDrawable(R.drawable.ic_cloud_done))
                    downloadBtn.visibility = View.VISIBLE
                }
                DownloadState.QUEUED ->
                {
                    downloadBtn.background = context.resources.getDrawable(R.drawable.ic_cloud_queue_24px)
                    downloadProgressbar.visibility = View.INVISIBLE
                    downloadBtn.visibility = View.VISIBLE
                }
                DownloadState.PROCESSING, DownloadState.DOWNLOADING ->
                {
                    downloadBtn.background = context.resources.getDrawable(R.drawable.ic_cloud_circle)
                    //hide download button so it doesnt interfere with progress bar
                    downloadBtn.visibility = View.INVISIBLE
                    // With no reported value the bar falls back to a fixed progress of 50.
                    if (downloadsProgress.containsKey(item.id))
                    {
                        downloadProgressbar.progress = downloadsProgress.get(item.id)!!
                    } else
                    {
                        downloadProgressbar.progress = 50
                    }
                    downloadProgressbar.visibility = View.VISIBLE
                }
                else ->
                {
                    downloadBtn.background = context.resources.getDrawable(R.drawable.ic_cloud_download)
                    downloadProgressbar.visibility = View.INVISIBLE
                    downloadBtn.visibility = View.VISIBLE
                }
            }
        } else
        {
            // Items that cannot be downloaded hide both download controls.
            downloadBtn.visibility = View.INVISIBLE
            downloadProgressbar.visibility = View.INVISIBLE
        }


        //configure download button
        // Tapping queues a download in DEFAULT and deletes the local file in DOWNLOADED. Queued or
        // in-progress items ignore the tap.
        downloadBtn.setOnClickListener {

            when (item.parsedDownloadState!!)
            {
                DownloadState.DEFAULT ->
                {
                    //add to queue
                    context.agyliaApplication.downloadManager.addDownloadTask(item, false)
                }
                DownloadState.DOWNLOADED ->
                {
                    //delete
                    DeleteFileTask(context).execute(item.getDownloadLocation(context), item)
                }
                else -> { }
            }
        }





        // Locked rows get grey text, a tinted thumbnail and a download icon dimmed to a quarter of
        // its opacity.
        if (items[position].isLocked)
        {
            itemTitle.setTextColor(context.resources.getColor(R.color.materialGrey300, null))
            itemDescription.setTextColor(context.resources.getColor(R.color.materialGrey300, null))
            imageView.setColorFilter(context.resources.getColor(R.color.materialGrey300TRANS, null))
            downloadBtn.alpha = 0.25f

            // Locked items whose completionState is "Not enrolled" get no listener (a recycled
            // row's is removed), so they show no locked dialog.
            if (items[position].completionState != "Not enrolled")
            {
                holder.view.setOnClickListener {
                    showLockedDialog()
                }
            } else
            {
                holder.view.setOnClickListener(null)
            }
        } else
        {

            // This listener replaces any locked-dialog listener left on a recycled row.
            holder.view.setOnClickListener {
                (context as HomeActivity).controller.viewContent(items[position], true)
            }

        }



        //set the content of the curriculum item, set title and description
        itemTitle.text = items[position].name
        if (itemDescription.text != items[position])
        {
            itemDescription.text = items[position].description
        }

        //resize thumbnail to fit parent, and can be changed to suit
        Picasso.get().load(items[position].thumbnailUrl).resize(200, 150).centerCrop().into(imageView)
    }




    override fun getItemCount(): Int
    {

        return items.size
    }


    /**
     * Looks up the row's views once per inflated layout, so binding does not search the hierarchy
     * again.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view)
    {

        var itemTitle: TextView = view.findViewById(R.id.titleText)
        var itemDescription: TextView = view.findViewById(R.id.descriptionText)
        var imageView: ImageView = view.findViewById(R.id.titleImage)

        var downloadIcon: ImageView = view.findViewById(R.id.download_btn)
        var downloadBar: ProgressBar = view.findViewById(R.id.download_progressbar)

    }

    /**
     * Sets the flag on the item objects themselves and redraws every row, so each one rebinds with
     * the grey style and the dialog listener.
     */
    fun lockContent()
    {
        for (item in items)
        {
            item.isLocked = true
        }
        notifyDataSetChanged()
    }

    /**
     * Clears the flag on every item and redraws, so rows bind the content-opening listener again.
     */
    fun unlockContent()
    {
        for (item in items)
        {
            item.isLocked = false
        }
        notifyDataSetChanged()
    }

    private fun showLockedDialog()
    {

        val builder = AlertDialog.Builder(context)

        // With access the item is locked by order; without access the user may not open it at all.
        if (hasAccess)
        {
            builder.setTitle("Locked")
            builder.setMessage("You must first complete the previous item")
            builder.setCancelable(true)
        } else
        {
            builder.setTitle("Locked")
            builder.setMessage("you are not authorized to open this item")
            builder.setCancelable(true)
        }

        // OK only cancels the dialog and changes nothing else.
        builder.setPositiveButton(
            "OK"
        ) { dialog, id ->
            dialog.cancel()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Stores the progress keyed by item id for the next bind. The whole list is redrawn on every
     * call.
     */
    fun updateMap(id: String, progress: Int)
    {
        downloadsProgress.put(id, progress)
        notifyDataSetChanged()
    }

}
