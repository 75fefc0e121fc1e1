/*
 * Deletes a directory tree on a background thread, then updates whatever object was passed along
 * with the path. execute takes the path first and a second object that doInBackground hands back
 * unchanged. onPostExecute runs on the main thread and checks that object against three types
 * independently. Depending on the type, it refreshes an adapter, tells a fragment, or resets a
 * catalogue item and broadcasts the change.
 */
package com.obvotec.agylia.agylia.util

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.CurriculumItemAdaptor
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.FileLandingFragment

import java.io.File

class DeleteFileTask(private val context: Context) : AsyncTask<Any, Any, Any>() {

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg objects: Any?): Any? {
        val dirPath = objects[0] as String
        val file = File(dirPath)
        if (file.exists()) {
            FileUtil.deleteRecursive(file)
        }
        // The second argument becomes the result, so callers must always pass two arguments.
        return objects[1]
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(o: Any) {
        super.onPostExecute(o)

        if (o is CurriculumItemAdaptor) {
            o.notifyDataSetChanged()
        }
        if (o is FileLandingFragment) {
            o.handleItemDeleted()
        }
        if (o is CatalogueItem) {
            // Realm requires changes to a managed object to happen inside a write transaction.
            o.realm.beginTransaction()
            o.downloadState = DownloadState.DEFAULT.toString()
            o.realm.commitTransaction()

            Log.i(TAG, "onPostExecute: sending deleted notification for: " + o.name!!)
            val intent = Intent()
            intent.action = DownloadManager.itemStatusIntentAction
            intent.putExtra("id", o.id)
            intent.putExtra("progress", -1)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    companion object {
        private val TAG = "DeleteFileTask"
    }
}
