/*
 * Shows the download progress of one catalogue item and closes itself when the download finishes
 * or is cancelled. newInstance stores the item key in the arguments. onCreateView loads the item
 * from the activity's database with that key, and onViewCreated then fills the name, tints the bar
 * and wires the cancel button, so both need that item. While the fragment is started, a local
 * broadcast receiver passes progress for this item's id into updateProgress. At 100 or more,
 * updateProgress flags the activity to open the content and navigates back once.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing
import com.obvotec.agylia.agylia.util.DownloadManager

class DownloadItemFragment : Fragment() {
    companion object {
        val ITEM_KEY = "catalogueItemId"
        /**
         * The key goes in as a Serializable under ITEM_KEY, and onCreateView reads it back with
         * getSerializable and casts it to String, so both sides must use the same key and type.
         */
        fun newInstance(itemKey: String): DownloadItemFragment {
            val downloadItemFragment = DownloadItemFragment()
            val args = Bundle()
            args.putSerializable(ITEM_KEY, itemKey)
            downloadItemFragment.arguments = args
            return downloadItemFragment
        }
    }

    /**
     * Null until onCreateView loads it; later methods dereference it with !!, so they rely on that
     * load succeeding.
     */
    internal var item: CatalogueItem? = null
    internal lateinit var progressBar: ProgressBar
    internal lateinit var progressUpdateReceiver: BroadcastReceiver

    /**
     * Guards against handling completion twice, since more than one broadcast can report 100 or
     * more.
     */
    internal var completed: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cancelBtn = view.findViewById<TextView>(R.id.cancel_btn)
        val downloadTxt = view.findViewById<TextView>(R.id.downloading_txt)
        progressBar = view.findViewById(R.id.progressBar)

        val activity = activity as BaseActivity
        val appTheme = activity.agyliaApplication.appTheme
        val primaryColor = appTheme?.primaryColor

        downloadTxt.text = item!!.name
        val progressDrawable = progressBar.progressDrawable
        // SRC_IN keeps the drawable's shape but replaces its colour with the theme's primary
        // colour, which must be present because of the !!.
        progressDrawable.setColorFilter(
            ColorParsing.ParseRGBA(primaryColor!!),
            PorterDuff.Mode.SRC_IN
        )

        // Cancelling stops the app-wide download for this item and then leaves the screen.
        cancelBtn.setOnClickListener {
            val downloadManager =
                (this@DownloadItemFragment.activity as BaseActivity).agyliaApplication.downloadManager
            downloadManager.stopDownload(item!!)
            (this@DownloadItemFragment.activity as BaseActivity).onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.downloading_content_layout, container, false)

        val itemId: String = requireArguments().getSerializable(ITEM_KEY) as String
        val activity = activity as BaseActivity
        val realmDB = activity.realmDB
        item = realmDB!!.getBaseCatalogueItemViaKey(itemId)

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // The filter matches only the action, so each broadcast for any item reaches this receiver
        // and the id check decides whether it applies here.
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val itemId = intent.getStringExtra("id")

                // The id is compared ignoring case; a missing "id" extra gives null, which does
                // not match.
                if (itemId.equals(item!!.id!!, ignoreCase = true)) {
                    // A broadcast without a "progress" extra counts as 0.
                    val progress = intent.getIntExtra("progress", 0)
                    updateProgress(progress)
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.itemStatusIntentAction)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            progressUpdateReceiver,
            intentFilter
        )

        // Reset on each start so that a fragment restarted after stopping can complete again.
        completed = false
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so progress is received only while the fragment
        // is started.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(progressUpdateReceiver)
    }


    fun updateProgress(progress: Int) {
        progressBar.progress = progress

        // For example, a first broadcast of 100 sets needsToOpen, goes back and sets completed. A
        // later 100 only updates the bar.
        if (progress >= 100 && !completed) {
            (activity as BaseActivity).needsToOpen = true
            (activity as BaseActivity).onBackPressed()
            completed = true
        }
    }
}
