/*
 * Before it starts, the task registers itself in the download manager's fileTasks under the item's
 * id, which is how the manager finds it to cancel. The background step streams the response into
 * the target file, checking for cancellation between reads, and returns null on success or an
 * error text otherwise. The main-thread steps then drop the registration, delete the partial file
 * on failure or cancel, and pass the outcome on.
 */
package com.obvotec.agylia.agylia.util

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches one file of an item (url) into a folder (execute(folder)) as fileName, and reports to the
 * callback: the progress in percent, then downloadFinished or downloadFail. While it runs, the
 * download manager can stop it with the item's other downloads.
 */
class DownloadTask(private val downloadManager: DownloadManager, context: Context, private val item: CatalogueItem,
                   private val fileName: String, private val url: String, private val ref: String,
                   private val callback: DownloadTaskInterface) : AsyncTask<String, Int, String?>() {

    /**
     * Set in the background step before any I/O, so that both finishing paths can delete whatever
     * was written.
     */
    private var file: File? = null
    /**
     * Starts at -1, so the first published percentage, even 0, is always passed on.
     */
    private var lastProgress = -1

    override fun onPreExecute() {
        downloadManager.fileTasks[item.id] = this
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg folder: String?): String? {
        val target = File(folder[0], fileName)
        file = target
        try {
            target.parentFile?.mkdirs()
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.responseCode
                }
                val length = connection.contentLength
                connection.inputStream.use { input ->
                    FileOutputStream(target).use { output ->
                        val data = ByteArray(8192)
                        var total = 0L
                        var count = input.read(data)
                        while (count != -1) {
                            // Returning here leaves a partial file; AsyncTask then calls
                            // onCancelled instead of onPostExecute, and onCancelled deletes it.
                            if (isCancelled) return null
                            output.write(data, 0, count)
                            total += count
                            // Skipped when the server sends no length (-1), which also avoids
                            // dividing by zero; for example, 3,000 of 12,000 bytes gives 25.
                            if (length > 0) publishProgress((total * 100 / length).toInt())
                            count = input.read(data)
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            return e.toString()
        }
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onProgressUpdate(vararg values: Int?) {
        // Passes on only changes, since each read publishes a value and many repeat the last one.
        if (values[0] != lastProgress) {
            lastProgress = values[0]!!
            callback.downloadProgress(lastProgress)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: String?) {
        untrack()
        if (result == null) {
            callback.downloadFinished()
        } else {
            Log.w("DownloadTask", "$ref: $result")
            file?.delete()
            callback.downloadFail()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCancelled() {
        untrack()
        file?.delete()
    }

    private fun untrack() {
        // The identity check stops this task from removing a newer task that was registered later
        // for the same item.
        if (downloadManager.fileTasks[item.id] === this) downloadManager.fileTasks.remove(item.id)
    }
}
