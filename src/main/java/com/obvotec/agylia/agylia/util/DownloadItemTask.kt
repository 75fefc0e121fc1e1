/*
 * Downloads one catalogue item over HTTP on a background thread, reports percentage progress to
 * the DownloadManager and unzips the result into the item's download folder when the URL or the
 * saved path contains ".zip". A partial wake lock is taken in onPreExecute and released in
 * onPostExecute or onCancelled. For Vimeo items, after unpacking, manifest.json is rewritten to
 * play a local video.mp4. A Volley request then looks up the video reference read from that
 * manifest, and a DownloadTask fetches the smallest listed file. That DownloadTask reports back
 * through downloadFinished or downloadFail.
 */
package com.obvotec.agylia.agylia.util

import android.content.Context
import android.os.AsyncTask
import android.os.PowerManager
import android.util.Log
import com.android.volley.toolbox.Volley
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Vimeo
import com.obvotec.agylia.agylia.Data.VimeoFile
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.vimeoService.VimeoAPIManager
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONException
import org.json.JSONObject

class DownloadItemTask(var app: AgyliaApplication,
                       var context: Context?,
                       val catalogueItem: CatalogueItem,
                       private val downloadManager: DownloadManager,
                       var isVimeo: Boolean = false) : AsyncTask<String, Int, String>(), DownloadTaskInterface {

    private val itemId = catalogueItem.id
    internal var connection: HttpURLConnection? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Computed at construction, so context must be non-null when the task is created.
     */
    private var downloadFolder = catalogueItem.getDownloadFolder(context!!)
    private var itemUrl: String? = null
    private var itemToDownload: String? = null
    private var needsUnzip = false
    private var downloadState: DownloadState = DownloadState.QUEUED
    /**
     * Starts at -1 so the first progress value, even 0, is always forwarded.
     */
    private var lastStatus = -1
    private var vimeoRef = ""

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg sUrl: String?): String? {
        downloadState = DownloadState.DOWNLOADING
        // execute must receive the source URL first and the local target path second; fewer
        // arguments throw.
        itemUrl = sUrl[0]
        itemToDownload = sUrl[1]
        // The check matches ".zip" anywhere in the URL, including its query string.
        needsUnzip = itemUrl!!.contains(".zip")

        val file = File(itemToDownload)
        file.mkdirs()
        if (file.exists()) {
            file.delete()
        }
        var output: FileOutputStream? = null
        var input: InputStream? = null

        try {
            val url = URL(itemUrl)
            connection = url.openConnection() as HttpURLConnection
            connection!!.connect()

            // A non-200 status becomes a non-null result, which makes onPostExecute reset the item
            // to DEFAULT.
            if (connection!!.responseCode != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection!!.responseCode +
                        " " + connection!!.responseMessage
            }
            // contentLength is -1 when the server sends no length, and then no progress is
            // published.
            val fileLength = connection!!.contentLength

            input = connection!!.inputStream
            output = FileOutputStream(file)

            val data = ByteArray(4096)
            var total: Long = 0
            var count: Int = input!!.read(data)
            while (count != -1) {
                // onPostExecute is not called after a cancel, so returning here leaves cleanup of
                // the partial file to onCancelled.
                if (isCancelled) {
                    input.close()
                    return null
                }
                total += count.toLong()
                if (fileLength > 0)
                    // For example, 2048 bytes read of 8192 publishes 25.
                    publishProgress((total * 100 / fileLength).toInt())
                output.write(data, 0, count)
                if (isCancelled) break
                count = input.read(data)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error extracting ZIP", e)
            return e.toString()
        } finally {
            try {
                if (output != null)
                    output.close()
                if (input != null)
                    input.close()
            } catch (ignored: IOException) {
            }

            connection?.disconnect()
        }

        // Unzip failures are only printed and the result stays null, so the item is still reported
        // as downloaded.
        if (needsUnzip || file.path.contains(".zip")) {

            try {
                FileUtil.unzip(itemToDownload, downloadFolder)

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }


    override fun onPreExecute() {
        super.onPreExecute()
        val pm = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.name)
        mWakeLock!!.acquire()
    }

    @Deprecated("Deprecated in Java")
    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)

        var progressCalculated = values[0]

        // The download only counts for 90% of the progress when the item still has to be unzipped
        if (needsUnzip) {
            // For example, a finished download of 100 is shown as 90 until onPostExecute reports
            // 100.
            progressCalculated = (progressCalculated!! * 0.9f).toInt()
        }

        // Repeated identical percentages are dropped so the manager is called only when the value
        // changes.
        if (lastStatus != progressCalculated) {
            downloadManager.updateDownloadProgress(catalogueItem, DownloadState.DOWNLOADING, progressCalculated!!)
            lastStatus = progressCalculated
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: String?) {
        // The lock is released before the Vimeo step, so the follow-up request and video download
        // run without it.
        mWakeLock!!.release()

        if (result != null) {
            downloadManager.updateDownloadProgress(catalogueItem, DownloadState.DEFAULT, 0)
        } else {
            if (isVimeo) {
                fetchVimeoURL()
            } else {
                downloadManager.updateDownloadProgress(catalogueItem, DownloadState.DOWNLOADED, 100)
                downloadManager.completeDownloadTask(this)
            }
        }

    }

    fun fetchVimeoURL() {
        // The folder string is joined to the file name with no separator, so it must already end
        // with one; this also sets vimeoRef, which the request below needs.
        changeManifest(downloadFolder + "manifest.json")
        // Progress restarts at 0 for the second phase, the video download.
        downloadManager.updateDownloadProgress(catalogueItem, DownloadState.DOWNLOADING, 0)
        val task = this
        val headers: HashMap<String?, String?> = HashMap()
        // applicationScope must be non-null here.
        headers.put("Authorization", "bearer " + app.applicationScope!!.vimeoToken)
        val vimeoRequest = VimeoAPIManager(app.getString(R.string.vimeo_videos_url) + vimeoRef,
                Vimeo::class.java,
                headers,
                { vimeo ->
                    Collections.sort(vimeo.file,object : Comparator<VimeoFile> {
                        override fun compare(o1: VimeoFile?, o2: VimeoFile?): Int {
                            return o1!!.getsize().compareTo(o2!!.getsize())
                        }

                    })
                    // The video is saved as video.mp4 beside the manifest, matching the url
                    // written by editManifest, and this task is passed as the callback. An empty
                    // file list throws.
                    DownloadTask(downloadManager, context!!, catalogueItem, "video.mp4", vimeo!!.file!![0].link.toString(), "", task).execute(catalogueItem.getDownloadFolder(context!!))
                }, { downloadFail() }
        )
        val queue = Volley.newRequestQueue(context)
        queue.add(vimeoRequest)
    }

    @Deprecated("Deprecated in Java")
    override fun onCancelled() {
        super.onCancelled()
        // onPostExecute is not called after a cancel, so the wake lock is released here
        if (mWakeLock?.isHeld == true) {
            mWakeLock!!.release()
        }
        // connection is only set once doInBackground has opened one, and by then itemToDownload
        // holds the target path.
        if (connection != null) {
            connection!!.disconnect()
            val f = File(itemToDownload)
            if (f.exists()) {
                f.delete()
            }
        }
    }

    fun changeManifest(path: String) {
        val gson = Gson()
        try {
            // Lines are joined without newlines, which is harmless for JSON.
            val inputStream: InputStream = FileInputStream(File(path))
            val sb = StringBuilder()
            val bufferReader = BufferedReader(InputStreamReader(inputStream))
            while (true) {
                val data = bufferReader.readLine() ?: break
                sb.append(data)
            }
            inputStream.close()
            val json = sb.toString()

            // A malformed manifest throws JSONException, which is not an IOException and so is not
            // caught below.
            jsonToMap(path, json)
        } catch (e1: IOException) {
            // An unreadable manifest is left unchanged
        }
    }

    fun jsonToMap(path: String?, manifest: String?) {
        var map: MutableMap<String, String> = HashMap<String, String>()
        // Each value is read with getString, so nested objects end up in the map as their JSON
        // text.
        val jObject = JSONObject(manifest)
        val keysItr: Iterator<String> = jObject.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            val value: String = jObject.getString(key)
            map[key] = value
        }
        println("json : $jObject")
        println("map : $map")

        editManifest(path, jObject)
    }

    @Throws(JSONException::class)
    fun editManifest(path: String?, jObject: JSONObject) {
        // The manifest must have a "source" object with a "url", or this throws.
        val source = jObject.get("source") as JSONObject
        vimeoRef = source.get("url").toString().replace("https://player.vimeo.com/video/", "")
        // These two values point the player at the local file instead of the remote player.
        source.put("hint", "HTML5")
        source.put("url", "video.mp4")
        path!!.replace("/manifest.json", "/video.mp4")
        mCreateAndSaveFile(path, jObject.toString())
    }

    fun mCreateAndSaveFile(path: String, mJsonResponse: String?) {
        try {
            // FileWriter truncates and overwrites the existing manifest and uses the platform
            // default charset.
            val file = FileWriter(path)
            file.write(mJsonResponse)
            file.flush()
            file.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Progress from the inner DownloadTask is not forwarded to the manager.
     */
    override fun downloadProgress(lastStatus: Int) {
    }

    /**
     * Called by the inner DownloadTask on success; it marks the item complete and hands this task
     * back to the manager.
     */
    override fun downloadFinished() {
        downloadManager.updateDownloadProgress(catalogueItem, DownloadState.DOWNLOADED, 100)
        downloadManager.completeDownloadTask(this)
    }

    /**
     * Resets the item to its not-downloaded state with zero progress.
     */
    override fun downloadFail() {
        downloadManager.updateDownloadProgress(catalogueItem, DownloadState.DEFAULT, 0)
    }

    companion object {

        private val TAG = "DownloadItemTask"
    }


}
