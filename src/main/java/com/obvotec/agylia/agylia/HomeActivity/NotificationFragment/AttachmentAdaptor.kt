/*
 * Lists one item's attachments by filename. Tapping a row asks CloudContentService for that
 * attachment's URL and passes the adaptor itself as the callback. When foundAttachmentDownloadUrl
 * arrives, the URL and file name go to the HomeActivity controller to be opened. The context must
 * be a BaseActivity to build the service and a HomeActivity to open the result.
 */
package com.obvotec.agylia.agylia.HomeActivity.NotificationFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse

internal open class AttachmentAdaptor constructor(val itemId: String,
                                                  val attachments: List<Attachment>,
                                                  val context: Context) :
        RecyclerView.Adapter<AttachmentAdaptor.ViewHolder>(), CloudContentCallback {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentAdaptor.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.attachment_item_layout, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onBindViewHolder(holder: AttachmentAdaptor.ViewHolder, position: Int) {
        holder.textView.text = attachments[position].filename
        // Each tap builds a new service from the BaseActivity's application. It sends the
        // filename, the launchPath and the itemId given to this adaptor, using the position
        // captured when the row was bound.
        holder.parent.setOnClickListener {
            val contentService = CloudContentService((context as BaseActivity).agyliaApplication)
            contentService.fetchAttachmentURL(
                attachments[position].filename,
                attachments[position].launchPath,
                itemId, this)
        }
    }

    internal class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.attachment_name_txt) as TextView
        /**
         * The row's root view, which receives the click listener in onBindViewHolder.
         */
        var parent = view
    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    /**
     * This is the result of fetchAttachmentURL. The name passed back is shown alongside the opened
     * URL.
     */
    override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {
        (context as HomeActivity).controller.openWebfile(url, name)
    }

    override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    override fun publishProgress(progress: Int) {
        TODO("Not yet implemented")
    }

    override fun downloadStopped() {
        TODO("Not yet implemented")
    }
}
