package com.obvotec.agylia.agylia.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.toolbox.Volley
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Download.ItemDownload
import com.obvotec.agylia.agylia.Data.Vimeo
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.vimeoService.VimeoAPIManager

/**
 * Downloads catalogue items for offline use, one at a time in the order they were asked for. Each
 * item's DownloadState is stored on it in Realm and broadcast locally (itemStatusIntentAction, extras
 * "id" and "progress"); a finished download is recorded as an ItemDownload with its content version.
 */
class DownloadManager(private val app: AgyliaApplication) {

    companion object {
        const val itemStatusIntentAction = "com.obvotec.agylia.agylia.ITEM_STATUS"
    }

    private val queue = ArrayList<CatalogueItem>()
    private var current: CatalogueItem? = null
    private var task: DownloadItemTask? = null
    /** The request for the current item's address; an answer to any other is dropped. */
    private var pending: CloudContentCallback? = null
    /** The file downloads (DownloadTask) running for an item, by its id, so that they can be stopped too. */
    internal val fileTasks = HashMap<String, DownloadTask>()

    /**
     * Queues the item; first puts it ahead of the others (the learner is waiting to open it). An item
     * already downloading stays as it is.
     */
    fun addDownloadTask(item: CatalogueItem, first: Boolean) {
        if (current?.id == item.id) return
        queue.removeAll { it.id == item.id }
        if (first) queue.add(0, item) else queue.add(item)
        updateDownloadProgress(item, DownloadState.QUEUED, 0)
        next()
    }

    fun updateDownloadProgress(item: CatalogueItem, state: DownloadState, progress: Int) {
        // Progress still on its way from a download that was stopped no longer counts.
        if (state == DownloadState.DOWNLOADING && current?.id != item.id) return
        app.realmDB.realm.executeTransaction { realm ->
            item.downloadState = state.toString()
            realm.insertOrUpdate(item)
        }
        val intent = Intent(itemStatusIntentAction)
        intent.putExtra("id", item.id)
        intent.putExtra("progress", progress)
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
        // Back to DEFAULT: the item's download failed or was stopped, so the next one can start.
        if (state == DownloadState.DEFAULT && current?.id == item.id) {
            current = null
            task = null
            pending = null
            next()
        }
    }

    fun completeDownloadTask(task: DownloadItemTask) = completeDownload(task.catalogueItem)

    private fun completeDownload(item: CatalogueItem) {
        val download = ItemDownload()
        download.itemId = item.id
        download.contentVersion = item.contentVersion
        app.realmDB.storeItemDownload(download)
        if (current?.id == item.id) {
            current = null
            this.task = null
        }
        next()
    }

    fun stopDownload(item: CatalogueItem) {
        queue.removeAll { it.id == item.id }
        if (current?.id == item.id) task?.cancel(true)
        fileTasks.remove(item.id)?.cancel(true)
        updateDownloadProgress(item, DownloadState.DEFAULT, 0)
    }

    fun CancelAllDownloads() {
        val waiting = ArrayList(queue)
        queue.clear()
        (waiting + listOfNotNull(current)).forEach { stopDownload(it) }
        fileTasks.values.forEach { it.cancel(true) }
        fileTasks.clear()
    }

    private fun next() {
        if (current != null || queue.isEmpty()) return
        val item = queue.removeAt(0)
        current = item
        if (item.type == CatalogueItem.TYPE_LINK && item.linkText.contains("vimeo")) return fetchVimeoLink(item)
        val callback = ItemUrlCallback(item)
        pending = callback
        CloudContentService(app).fetchItemDownloadUrls(item, callback, true)
    }

    /**
     * A Vimeo link has no file in the content store: its smallest rendition is kept as <ref>.mp4 in the
     * item's folder, where the landing pages and openContent play it offline.
     */
    private fun fetchVimeoLink(item: CatalogueItem) {
        val ref = item.linkText.split("video").last()
        val headers = mapOf("Authorization" to "bearer " + app.applicationScope!!.vimeoToken)
        val request = VimeoAPIManager(app.getString(R.string.vimeo_videos_url) + ref, Vimeo::class.java, headers, { vimeo ->
            if (current?.id != item.id) return@VimeoAPIManager
            val smallest = vimeo.file!!.minByOrNull { it.getsize() }!!
            DownloadTask(this, app, item, "$ref.mp4", smallest.link.toString(), ref, object : DownloadTaskInterface {
                override fun downloadProgress(lastStatus: Int) = updateDownloadProgress(item, DownloadState.DOWNLOADING, lastStatus)
                override fun downloadFail() = updateDownloadProgress(item, DownloadState.DEFAULT, 0)
                override fun downloadFinished() {
                    updateDownloadProgress(item, DownloadState.DOWNLOADED, 100)
                    completeDownload(item)
                }
            }).execute(item.getDownloadFolder(app))
        }, { updateDownloadProgress(item, DownloadState.DEFAULT, 0) })
        Volley.newRequestQueue(app).add(request)
    }

    private inner class ItemUrlCallback(private val item: CatalogueItem) : CloudContentCallback {
        override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
            if (pending !== this) return
            pending = null
            // A video package holds a manifest naming its Vimeo video, which is fetched after the package.
            val isVimeo = item.friendlyType == "Video" && item.originalFilename.contains("package.zip")
            val itemTask = DownloadItemTask(app, app, item, this@DownloadManager, isVimeo)
            task = itemTask
            itemTask.execute(requestResponse.getLaunchUrl(), item.getDownloadLocation(app))
        }

        /** The content store gave no address for the item. */
        override fun downloadStopped() {
            if (pending === this) updateDownloadProgress(item, DownloadState.DEFAULT, 0)
        }

        override fun publishProgress(progress: Int) {}

        override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String,
                                          requestResponse: ContentRequestResponse) {}

        override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {}
    }
}
