package com.obvotec.agylia.agylia.services.CloudContent

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the content store on the platform service ("papi") where an item's content or an attachment can
 * be fetched. Each item has its own container, named by its id, and each request is answered through its
 * own callback method.
 */
class CloudContentService(private val app: AgyliaApplication) {

    /**
     * download: the item's whole file (originalFilename), to keep offline; otherwise the file that
     * launches it online (launchPath). When no address is found, the callback hears downloadStopped.
     */
    fun fetchItemDownloadUrls(item: CatalogueItem, callback: CloudContentCallback, download: Boolean) {
        val file = if (download) item.originalFilename else item.launchPath
        fetch(CloudContentRequest(file, item.id), { callback.foundItemDownloadUrl(item, it) }, { callback.downloadStopped() })
    }

    fun fetchAttachmentURL(filename: String, launchPath: String, itemId: String, callback: CloudContentCallback) {
        fetch(CloudContentRequest(launchPath, itemId), { callback.foundAttachmentDownloadUrl(filename, it.getLaunchUrl(), it) }, {})
    }

    private fun fetch(request: CloudContentRequest, found: (ContentRequestResponse) -> Unit, failed: () -> Unit) {
        val papi = app.getService("papi")!!
        CloudContentAPIManager(papi.serviceAddress, papi.servicePort, app.getApplicationScope()!!)
            .getDownloadUrl(request, object : Callback<ContentRequestResponse?> {
                override fun onResponse(call: Call<ContentRequestResponse?>, response: Response<ContentRequestResponse?>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        found(body)
                    } else {
                        Logger.getInstance().createFlurryLog("CloudContentService", "No address for " +
                                request.container + "/" + request.file, response.message())
                        failed()
                    }
                }

                override fun onFailure(call: Call<ContentRequestResponse?>, t: Throwable) {
                    Logger.getInstance().createFlurryLog("CloudContentService", "Content store unreachable", t.message.toString())
                    failed()
                }
            })
    }
}
