package com.obvotec.agylia.agylia.util

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupController
import java.io.File
import java.net.URL

/**
 * Fetches the resource bundle's sha file (execute(url, fileName)) and tells the controller whether the
 * bundle changed: the file's name when its sha differs from the stored one (and it is saved in filesDir),
 * null when it is the same.
 */
class DownloadShaFile(private val activity: BaseActivity, private val controller: StartupController) :
    AsyncTask<String, Int, String?>() {

    private val storedSha: String? = activity.getPreferences(Context.MODE_PRIVATE).getString("RESOURCESSHA", null)

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): String? {
        return try {
            val sha = URL(params[0]).readText()
            val stored = storedSha?.let { File(it) }
            if (stored != null && stored.exists() && stored.readText() == sha) {
                null
            } else {
                File(activity.filesDir, params[1]!!).writeText(sha)
                params[1]
            }
        } catch (e: Exception) {
            Log.e("DownloadShaFile", "sha download failed", e)
            null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: String?) {
        controller.downloadedResourcesSha(result)
    }
}
