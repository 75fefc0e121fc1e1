/*
 * Shows the landing screen for one task catalogue item. It loads the item from the activity's
 * Realm database using the key stored in its arguments, fills in the title, thumbnail and
 * completion status, and asks the server for the task so it can build a tabbed pager. Between
 * onStart and onStop it watches a one-item Realm query and a local download-status broadcast, and
 * onStop removes both. Like and bookmark toggles are read from and written to
 * PreferencesController as timestamped entries with a deleted flag. onCreateView sets item, so it
 * must run before onViewCreated and onResume, which both dereference it.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.TaskPagerAdaptor
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.GetTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.DownloadManager
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to TaskPagerAdaptor as the UiUpdateCallback in populatePager, so the adaptor can
 * reach this fragment's status text.
 */
class TaskLandingFragment : Fragment(), UiUpdateCallback {

    /**
     * Needs onViewCreated to have run first, because status is null until then and the !! would
     * throw.
     */
    override fun returnStringValue(value: String) {
        status!!.text = value
    }

    override fun updateAccessUi(hasAccess: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Set in onCreateView from the key argument. Most methods dereference it with !!, so they rely
     * on that lookup having found the item.
     */
    private var item: CatalogueItem? = null
    private var taskItem: TaskItem? = null
    private lateinit var preferencesController : PreferencesController
    /**
     * Live Realm result limited to one row. It is rebuilt in each onStart, and its listeners are
     * removed in onStop.
     */
    private var catalogueItemQuery : RealmResults<CatalogueItem>? = null
    internal lateinit var progressUpdateReceiver : BroadcastReceiver
    var attachmentBottomSheet: AttachmentBottomSheet? = null
    private lateinit var viewPager: ViewPager
    private lateinit var  taskPagerAdaptor: TaskPagerAdaptor
    var likeBtn : ImageView? = null
    var bookmarkBtn : ImageView? = null
    var status : TextView? = null
    private var type : TextView? = null
    /**
     * These flags mirror the icon state. They are seeded from stored preferences in onViewCreated
     * and flipped on every click.
     */
    var isLiked = false
    var isBookMarked = false


    override fun onStart() {
        super.onStart()
        // Reads back the key that newInstance stored; onCreateView reads the same key.
        val itemKey = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String
        val baseActivity = activity as BaseActivity
        // Filters on primaryKey and keeps at most one match, so the change listener sees either
        // zero results or one.
        catalogueItemQuery = baseActivity.realmDB!!.realm.where(CatalogueItem::class.java).equalTo("primaryKey", itemKey).limit(1).findAll()


        catalogueItemQuery!!.addChangeListener(catalogueItemChangeListener)


        // A new receiver is created on every onStart, so onStop unregisters the same object that
        // was registered.
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                Log.i(TAG, "onReceive: Received content update notification")

                val id = intent.getStringExtra("id")
                //Check if the id matches this fragment's item
                if(!id.equals(item!!.id!!, true)){
                    return
                }

                val progress = intent.getIntExtra("progress", 0)
            }
        }
        val filter = IntentFilter()
        filter.addAction(DownloadManager.itemStatusIntentAction)
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(context!!).registerReceiver((progressUpdateReceiver), filter)

    }

    override fun onStop() {
        super.onStop()
        // Removes every listener on the query, not just catalogueItemChangeListener.
        catalogueItemQuery!!.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(progressUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as HomeActivity
        // One-shot flag that is cleared before the content opens, so the item is started and
        // opened only once per request.
        if(activity.needsToOpen){
            activity.needsToOpen = false
            item!!.itemStart(activity.agyliaApplication)
            activity.controller.openContent(item!!, true)
        }
        if (status != null && item != null) {
            // Refreshes the status from the stored completionState on every resume, then maps it
            // through translate.
            status!!.text = item!!.completionState
            translate(status!!)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending thumbnail load that carries the tag set in onViewCreated.
        Picasso.get().cancelTag("LANDING_IMAGE")
    }

    companion object {
        private val TAG = "FileLandingFragment"
        private val CATALOGUE_ITEM_KEY = "catalogueItemId"

        /**
         * Wraps the key in a Bundle under CATALOGUE_ITEM_KEY; both onCreateView and onStart read
         * it back from there.
         */
        fun newInstance(
                itemKey: String
        ) = TaskLandingFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CATALOGUE_ITEM_KEY, itemKey)
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.task_content_fragment, container, false)

        val itemKey = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String

        item = (activity as BaseActivity).realmDB!!.getBaseCatalogueItemViaKey(itemKey)
        // The download button from the shared layout is always hidden on this screen.
        view.findViewById<View>(R.id.download_btn).visibility = View.GONE
        return view
    }

    fun setBottomSheet(bottomSheet: AttachmentBottomSheet){
        attachmentBottomSheet = bottomSheet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "onViewCreated: creating view for item ${item!!.id} of type: ${item!!.type}")
        val activity = activity as HomeActivity
        preferencesController = activity.preferencesController!!
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        status = view.findViewById(R.id.status_txt)
        val titleTxt = view.findViewById<TextView>(R.id.title_txt)
        titleTxt.text = item!!.name

        val expandedImage = view.findViewById<ImageView>(R.id.expandedImage)
        // The LANDING_IMAGE tag lets onDestroy cancel this request. fit and centerCrop scale the
        // image to the view's measured size.
        Picasso.get()
                .load(item!!.thumbnailUrl)
                .purgeable()
                .tag("LANDING_IMAGE")
                .fit()
                .centerCrop()
                .into(expandedImage)

        // Shows the locally stored state at first; lookUpTask later replaces it with the server's
        // value.
        status!!.text = item!!.completionState



        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            this@TaskLandingFragment.activity!!.onBackPressed()
        }


        val packageLocaction = item!!.getDownloadFolder(activity!!)
        // Asynchronous call, so the pager is filled in only when the server responds.
        lookUpTask()


        val scrollContainer = view.findViewById<NestedScrollView>(R.id.nest_scrollview)
        scrollContainer.setFillViewport(true)

        likeBtn = view.findViewById(R.id.like_btn)

        // post queues this work on the view's message queue, so it runs after onViewCreated
        // returns.
        likeBtn!!.post {
            val currentLikes = preferencesController.getFromLocalPrefs("likes")!!

            // Every entry matching the item id updates the flag, so the last match wins. For
            // example, entries for the same id with isDeleted false and then true leave isLiked
            // false.
            for (i in 0 until  currentLikes.size){

                if(currentLikes[i].item == item!!.id){
                    isLiked = !currentLikes[i].isDeleted

                    if(isLiked){
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                    }
                    else{
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                    }
                }

            }
        }

        bookmarkBtn = view.findViewById(R.id.bookmark_btn)

        bookmarkBtn!!.post {
            val bookmarks = preferencesController.getFromLocalPrefs("bookmarks")!!

            for (i in 0 until  bookmarks.size){

                if(bookmarks[i].item == item!!.id){
                    isBookMarked = !bookmarks[i].isDeleted

                    if(isBookMarked){
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    }
                    else{
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }

            }
        }

        likeBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            // Formats the current time in UTC with a literal Z suffix, which gives each stored
            // entry its timestamp.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            df.timeZone = tz
            val nowAsISO = df.format(Date())

            val likeItem :PreferencesController.PreferencesValue

            // The flag is flipped before the entry is built, so isDeleted equals the new unliked
            // state. Unliking stores isDeleted=true, and liking stores false.
            if(isLiked){
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false

                likeItem = PreferencesController.PreferencesValue(item!!.id, nowAsISO, isDeleted = !isLiked)
            }
            else{
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true

                likeItem = PreferencesController.PreferencesValue(item!!.id, nowAsISO, isDeleted = !isLiked)
            }
            preferencesController.addSinglePref("likes", likeItem)
        }

        bookmarkBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            df.timeZone = tz
            val nowAsISO = df.format(Date())

            val bookMarkItem : PreferencesController.PreferencesValue

            // Same toggle as the like button. An entry with isDeleted=true records that the
            // bookmark was removed.
            if(isBookMarked){
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false

                bookMarkItem = PreferencesController.PreferencesValue(item!!.id, nowAsISO, isDeleted = !isBookMarked)
            }
            else{
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true

                bookMarkItem = PreferencesController.PreferencesValue(item!!.id, nowAsISO, isDeleted = !isBookMarked)
            }
            preferencesController.addSinglePref("bookmarks", bookMarkItem)
        }
    }
    /**
     * Runs when the one-item query changes. If the item still exists, it retranslates the status
     * view through the activity, which needs onViewCreated to have set status.
     */
    internal var catalogueItemChangeListener = RealmChangeListener<RealmResults<CatalogueItem>> { results ->
        if (results.size > 0) {
            val catalogueItemChanged = results.first()
            val baseActivity = activity as BaseActivity
            baseActivity.translateView(status!!)
        }
    }
    /**
     * Builds the pager from both the catalogue item and the server task, then binds the tab layout
     * to it.
     */
    fun populatePager(itm: TaskItem)
    {


        try {
            taskPagerAdaptor = TaskPagerAdaptor(childFragmentManager, item!!,itm,this);
            // view is null if the fragment's view is gone before the response arrives; the
            // resulting exception is caught and logged below.
            viewPager = view!!.findViewById(R.id.pager);
            val tabLayout = view!!.findViewById<TabLayout>(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(taskPagerAdaptor);
        }
        catch (e:Exception)
        {
            Log.e("TASK LANDING", "Pager can not be populated: ${e.message}");
        }

    }
    fun lookUpTask()
    {
        // The request pairs the item id with the ref of the user profile stored in Realm.
        val taskRequest = GetTaskBody(item!!.id, (activity as BaseActivity).getUserProfileFromRealm()!!.ref);
        PAPIEndpoint(activity!!.application as AgyliaApplication).getTask(taskRequest , object: Callback<TaskItem>{
            override fun onFailure(call: Call<TaskItem>, t: Throwable) {
                //error
                Log.v("TASK", t.toString());
                t.toString();
            }

            // Unsuccessful responses and null bodies are ignored, so the pager stays empty and the
            // status stays unchanged.
            override fun onResponse(call: Call<TaskItem>, response: Response<TaskItem>) {

                if(response.isSuccessful)
                {
                    Log.v("TASK", "GOT TASK");
                    if(response.body()!=null)
                    {
                        //populate pager
                        response.body()?.let { populatePager(it) };
                        // Overwrites the status with the server task's completionState. Unlike
                        // onResume, this value is not passed through translate.
                        setStatusText(response.body()!!.task!!.completionState);


                    }

                }

            }

        } );
    }
    fun setStatusText(value:String)
    {
        this.status!!.setText(value);
    }
    /**
     * Looks up the lowercased text, so "Completed" is found under the key "completed". When there
     * is no entry, the text is left as it is and only logged.
     */
    fun translate(view: TextView){
        val translationMap = ((context!!.applicationContext) as AgyliaApplication).translationMap
        if(translationMap.containsKey(view.text.toString().toLowerCase())){
            view.text = translationMap.getValue(view.text.toString().toLowerCase())
        }
        else{
            Log.v("TRANSLATION_MISSING", view.text.toString())
        }
    }
}
