package com.obvotec.agylia.agylia.util

import android.os.AsyncTask
import android.util.Log
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupController
import java.io.File
import java.net.URL

/**
 * Fetches the resource bundle (execute(url, fileName)) into filesDir/agylia-app-resources and unpacks it
 * into filesDir (translations, replacement strings, legal and user-info documents), then lets the
 * controller go on, unless the start-up has already gone on without waiting for it.
 */
class DownloadResources(private val activity: BaseActivity, private val controller: StartupController) :
    AsyncTask<String, Int, Boolean>() {

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): Boolean {
        return try {
            val zip = File(activity.filesDir, "agylia-app-resources/" + params[1])
            zip.parentFile!!.mkdirs()
            URL(params[0]).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
            FileUtil.unzip(zip.path, activity.filesDir.canonicalPath)
            true
        } catch (e: Exception) {
            Log.e("DownloadResources", "resource download failed", e)
            false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: Boolean) {
        if (!activity.isFinishing) {
            controller.goToStartActivity()
        }
    }
}
