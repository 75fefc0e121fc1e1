/*
 * Downloads a URL into the app's private file storage on a background thread, reporting progress
 * as a percentage. execute takes the URL first and the target file name second. The result is null
 * on success or cancellation and a message string on an HTTP error or exception. Callers tell the
 * outcomes apart by checking for null.
 */
package com.obvotec.agylia.agylia.util

import android.content.Context
import android.os.AsyncTask
import android.os.PowerManager

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

class DownloadFile(val context: Context, downloadItemTask: DownloadItemTask) : AsyncTask<String, Int, String>() {

    private var mWakeLock: PowerManager.WakeLock? = null
    internal var filename: String = ""

    internal var destination: String = ""

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg sUrl: String): String? {
        var input: InputStream? = null
        var output: OutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(sUrl[0])
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.responseCode +
                        " " + connection.responseMessage
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            val fileLength = connection.contentLength

            // download the file
            input = connection.inputStream
            filename = "video.mp4"
            // MODE_PRIVATE replaces any existing file with this name, so a repeated download
            // starts from an empty file.
            output = context.openFileOutput(sUrl[1], Context.MODE_PRIVATE)


            val data = ByteArray(4096)
            var total: Long = 0
            var count: Int
            count = input!!.read(data)
            while (count != -1) {
                // allow canceling
                if (isCancelled) {
                    input.close()
                    return null
                }
                total += count
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    // Integer percent, e.g. 4096 bytes read of 8192 gives 4096*100/8192 = 50; the
                    // Long total keeps the multiplication from overflowing on large files.
                    publishProgress((total * 100 / fileLength).toInt())
                output!!.write(data, 0, count)

                // Checking again after the write lets a cancel that arrived during the write stop
                // before the next blocking read.
                if (isCancelled) {
                    return null
                }
                count = input.read(data)

            }
        } catch (e: Exception) {
            return e.toString()
        } finally {
            // The finally block also runs after the early returns above, so streams are closed and
            // the connection is released on every path.
            try {
                output?.close()
                input?.close()
            } catch (ignored: IOException) {
            }

            connection?.disconnect()
        }
        return null
    }
}
