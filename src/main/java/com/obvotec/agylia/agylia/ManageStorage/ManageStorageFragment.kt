/*
 * Shows catalogue items in a list the user can swipe, with a horizontal bar that splits the space
 * they use into course, media and document segments. onViewCreated queries Realm for every item
 * whose downloadState is not DEFAULT and gives these live results to ManageStoreListAdapter. It
 * also listens for changes to the results so the bar is rebuilt when they change. updateStorageBar
 * sums the sizes into fields, and drawBar reads those fields after a posted layout pass. Between
 * onStart and onStop, a local broadcast receiver passes download progress to the adapter.
 */
package com.obvotec.agylia.agylia.ManageStorage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadManager
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener

import io.realm.Realm
import io.realm.RealmResults

class ManageStorageFragment : Fragment() {

    internal lateinit var realm: Realm
    private var itemsView: RecyclerView? = null
    private var manageStoreListAdapter: ManageStoreListAdapter? = null
    internal lateinit var items: RealmResults<CatalogueItem>
    internal lateinit var progressUpdateReceiver: BroadcastReceiver

    internal lateinit var layout: RelativeLayout
    /**
     * These per-category sums are built by updateStorageBar and read by drawBar. Each item's space
     * is divided by 1024 before it is added, which leaves the ratios drawBar uses unchanged.
     */
    private var documentSize: Float = 0.toFloat()
    private var mediaSize: Float = 0.toFloat()
    private var courseSize: Float = 0.toFloat()
    private var total: Float = 0.toFloat()
    /**
     * Kept from onViewCreated so drawBar can find the labels and dots without taking a view
     * argument.
     */
    internal lateinit var view: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.manage_storage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = this.activity

        val layoutManager: RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val title = view.findViewById<TextView>(R.id.title)
        title.text = (activity as BaseActivity).translateString(title.text.toString())

        // Get the Realm instance and setup the tracking list
        realm = (activity as BaseActivity).realmDB!!.realm
        // This is a live query, so the results update as download states change. The click
        // callbacks below index this same result set by adapter position.
        items = realm.where(CatalogueItem::class.java).notEqualTo("downloadState", "DEFAULT").sort("name").findAll()

        // Setup the adapter to display all of the tracking items
        manageStoreListAdapter = ManageStoreListAdapter((activity as BaseActivity), items,
                // Callback called when an item in the list is clicked
                IRecyclerViewClickListener { view1, position ->
                    val item = items[position]
                    // Only items whose parsed state is DOWNLOADED are opened. A tap on any other
                    // row does nothing.
                    val homeActivity = activity as HomeActivity?
                    if (item != null && item.parsedDownloadState == DownloadState.DOWNLOADED) {
                        homeActivity!!.controller.openContent(item, false)
                    }
                },
                IRecyclerViewClickListener { view1, position ->
                    val item = items[position]
                    // The task gets the item's download folder and the item, and runs in the
                    // background. Its result is not read, so the list and bar refresh only through
                    // the Realm change listener, if the task changes the item.
                    val deleteTask = DeleteFileTask(this@ManageStorageFragment.activity!!.applicationContext)
                    // We don't process the value from this task.  It is a background task.
                    deleteTask.execute(item!!.getDownloadFolder(this@ManageStorageFragment.activity!!.applicationContext), item)
                })

        itemsView = view.findViewById(R.id.items_list)
        itemsView!!.setHasFixedSize(true)
        itemsView!!.setAdapter(manageStoreListAdapter)
        itemsView!!.addItemDecoration(DividerItemDecoration(this.context!!, LinearLayoutManager.VERTICAL))
        itemsView!!.setLayoutManager(layoutManager)

        this.view = view
        layout = view.findViewById<RelativeLayout>(R.id.storage_bar_holder)

        // Any change to the result set recalculates the sums and redraws the bar.
        items.addChangeListener{ t, changeset -> updateStorageBar() }

        // Setup the swipe-able elements of the recycler view for the tracking list
        val callback = SwipeToDeleteCallback(manageStoreListAdapter)
        // Swipe gestures go to SwipeToDeleteCallback, which works on the same adapter as the list.
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(itemsView)

        // Draws the bar once here, before any change notification arrives.
        updateStorageBar()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs only when an adapter was set, which onViewCreated does. Removing the
        // listeners stops updateStorageBar from running after the fragment is destroyed.
        if (itemsView != null && itemsView!!.adapter != null) {
            itemsView!!.adapter = null
            items.removeAllChangeListeners()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Make the receiver handle the progress byte information so we can display current state
        progressUpdateReceiver = object : BroadcastReceiver() {
            // The id extra is required, because the !! throws if it is absent. Progress defaults
            // to 0. After the adapter's map is updated, every row is redrawn, not only the row for
            // that id.
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getStringExtra("id")
                val item_id = intent.getStringExtra("id")
                val progress = intent.getIntExtra("progress", 0)
                manageStoreListAdapter!!.updateMap(item_id!!, progress)

                itemsView!!.adapter!!.notifyDataSetChanged()
            }
        }

        // Filter the intents to only handle progress update items
        val lbFilter = IntentFilter()
        // Only intents with DownloadManager.itemStatusIntentAction reach the receiver.
        lbFilter.addAction(DownloadManager.itemStatusIntentAction)
        // The receiver is registered here and unregistered in onStop, so progress is handled only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(this.context!!).registerReceiver(progressUpdateReceiver,
                lbFilter)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this.context!!).unregisterReceiver(progressUpdateReceiver)
    }

    /**
     * Resets all four sums to zero on every call, so repeated change notifications never add up.
     * Items typed Course go to courseSize, Audio or Video to mediaSize, and every other type to
     * documentSize. total is the sum of all three.
     */
    fun updateStorageBar(){
        documentSize = 0f
        mediaSize = 0f
        courseSize = 0f
        total = 0f
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val size = item.getSpaceUsed(context!!)
            if (item.friendlyType == "Course") {
                courseSize += size / 1024
            } else if (item.friendlyType == "Audio" || item.friendlyType == "Video") {
                mediaSize += size / 1024
            } else {
                documentSize += size / 1024
            }
            total += size / 1024
        }

        // Posting to the holder makes drawBar run after layout, when measuredWidth has a value.
        layout.post { drawBar() }
    }

    /**
     * Translates the three labels, tints the three legend dots, and then adds to the holder a new
     * View that paints the segments.
     */
    fun drawBar(){
        val courseText = view.findViewById<TextView>(R.id.course_text)
        val docText = view.findViewById<TextView>(R.id.documents_text)
        val mediaText = view.findViewById<TextView>(R.id.media_text)

        courseText.text = (activity as BaseActivity).translateString(courseText.text.toString())
        docText.text = (activity as BaseActivity).translateString(docText.text.toString())
        mediaText.text = (activity as BaseActivity).translateString(mediaText.text.toString())

        val theme = (activity as BaseActivity).agyliaApplication.appTheme

        var colorPrimary: Int

        if (theme != null && theme.hasPrimaryColor()) {
            // The app theme's primary colour is used when it has one. Otherwise the activity
            // theme's colorPrimary attribute is resolved.
            colorPrimary = ColorParsing.ParseRGBA(theme.primaryColor!!)
        } else {
            val typedValue = TypedValue()
            activity!!.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            colorPrimary = typedValue.data
        }

        val red = Color.red(colorPrimary)
        val green = Color.green(colorPrimary)
        val blue = Color.blue(colorPrimary)
        val alpha = Color.alpha(colorPrimary)

        // The three shades share the primary colour's RGB and differ only in alpha: full, lowered
        // by 70, and lowered by 95.
        val col_1 = Color.argb(alpha, red, green, blue)
        val col_2 = Color.argb(alpha - 70, red, green, blue)
        val col_3 = Color.argb(alpha - 95, red, green, blue)

        // The dots are tinted in this order: course gets col_1, document gets col_2, and media
        // gets col_3.
        view.findViewById<View>(R.id.course_dot).background.setColorFilter(col_1, PorterDuff.Mode.MULTIPLY)
        view.findViewById<View>(R.id.document_dot).background.setColorFilter(col_2, PorterDuff.Mode.MULTIPLY)
        view.findViewById<View>(R.id.media_dot).background.setColorFilter(col_3, PorterDuff.Mode.MULTIPLY)

        val height = dpToPx(layout.layoutParams.height)
        val width = layout.measuredWidth
        val paint = Paint()
        paint.color = Color.BLUE
        // Each segment's width is its share of total times the holder width. For example, width
        // 400 with course 2, media 1 and document 1 (total 4) gives 200, 100 and 100. With no
        // items, total stays 0, so every ratio is 0/0, which is NaN in float arithmetic.
        val courseWidth = width * (courseSize / total)
        val mediaWidth = width * (mediaSize / total)
        val documentWidth = width * (documentSize / total)

        // Draws the three storage segments side by side across the bar
        val progressBar = object : View(activity) {
            // The rectangles are laid end to end from the left edge: course, then media, then
            // document. All three span the full height, which is computed from the holder's height
            // by dpToPx.
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                paint.color = col_1
                canvas.drawRect(0f, 0f, courseWidth, height.toFloat(), paint)
                paint.color = col_2
                canvas.drawRect(courseWidth, 0f, courseWidth + mediaWidth, height.toFloat(), paint)
                paint.color = col_3
                canvas.drawRect(courseWidth + mediaWidth, 0f, courseWidth + mediaWidth + documentWidth, height.toFloat(), paint)
            }
        }

        // Each call adds one more view to the holder.
        layout.addView(progressBar)
    }

    /**
     * Multiplies by the display density and rounds to the nearest integer. For example, 10 at
     * density 2.75 gives 27.5, which rounds to 28.
     */
    private fun dpToPx(dp: Int): Int {
        val density = activity!!.resources.displayMetrics.density
        return Math.round(dp.toFloat() * density)
    }

    companion object {
        private val TAG = "ManageStorageFrag"

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): ManageStorageFragment {
            val fragment = ManageStorageFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
