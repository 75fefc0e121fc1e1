/*
 * Receives the asynchronous results of content-store lookups: the address found for a catalogue
 * item, for task evidence or for an attachment, plus stop and progress signals. Each found-address
 * method carries the full ContentRequestResponse.
 */
package com.obvotec.agylia.agylia.services.CloudContent

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem

/** How CloudContentService answers: each request has its own answer. */
interface CloudContentCallback {
    fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse)
    fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse)
    fun downloadStopped()
    fun publishProgress(progress: Int)
    fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse)
}
