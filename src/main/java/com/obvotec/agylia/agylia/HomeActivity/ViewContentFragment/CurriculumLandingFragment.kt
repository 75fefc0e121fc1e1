/*
 * Shows one curriculum catalogue item: its title, status, image, markdown description and the list
 * of its entries, along with like, bookmark and enrol controls. onViewCreated loads the item from
 * the activity's Realm database and sorts its entries by index. It resolves each entry to a
 * catalogue item marked locked or unlocked by its prerequisites, then hands both lists to a
 * CurriculumItemAdaptor. Between onStart and onStop, a live Realm query keeps the status text
 * current and a local broadcast receiver passes download progress to the adapter. updateAccessUi
 * either locks the list or recomputes the locks, and enrol and stopenrol call the server and swap
 * the open button's label and action.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Entire
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.DownloadManager
import com.squareup.picasso.Picasso

import io.noties.markwon.Markwon
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurriculumLandingFragment : Fragment(), UiUpdateCallback {

    /**
     * Live single-row query on the curriculum's primary key; it only exists between onStart and
     * onStop.
     */
    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null
    private var itemList: RecyclerView? = null
    /**
     * Created fresh in each onStart and unregistered in onStop, so onStop relies on onStart having
     * run first.
     */
    internal lateinit var progressUpdateReceiver: BroadcastReceiver
    /**
     * The curriculum item itself, loaded by key in onViewCreated; most later methods dereference
     * it with !! and need that load to have happened.
     */
    private var item: CatalogueItem? = null
    /**
     * Resolved items for the sorted entries. Entries whose item is missing from the database are
     * skipped, so this list can be shorter than entries.
     */
    internal lateinit var catalogueItems: ArrayList<CatalogueItem>
    private var entries: ArrayList<Entire>? = null
    private var curriculumItemAdaptor: CurriculumItemAdaptor? = null
    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    /**
     * Mirrors the icon shown on likeBtn and decides which way the next tap toggles; isBookMarked
     * does the same for bookmarkBtn.
     */
    var isLiked: Boolean = false
    var isBookMarked: Boolean = false
    private lateinit var preferencesController: PreferencesController

    /**
     * Fires when the queried Realm row changes and copies its completion state into the status
     * text. status is set in onViewCreated, which runs before onStart registers this listener.
     */
    internal var catalogueItemChangeListener: RealmChangeListener<RealmResults<CatalogueItem>> = RealmChangeListener { catalogueItems ->
        if (catalogueItems.size > 0) {
            val item = catalogueItems.first()
            status!!.text = item!!.completionState
            (activity as BaseActivity).translateView(status!!)
        }
    }

    private var status: TextView? = null
    var openBtn: TextView? = null

    /**
     * Inflates the layout only; all view lookup and wiring happens in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.curriculum_content_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG, "onReceive: Received content update notification")
                // Each progress broadcast carries an item id and a progress value, which defaults
                // to 0 when absent, and both are forwarded to the adapter's updateMap.
                catalogueItems.firstOrNull { catalogueItem -> catalogueItem.id.equals(intent.getStringExtra("id"), ignoreCase = true) }
                curriculumItemAdaptor!!.updateMap(intent.getStringExtra("id")!!,intent.getIntExtra("progress",0) )
            }
        }
        val filter = IntentFilter()
        filter.addAction(DownloadManager.itemStatusIntentAction)
        // The catalogue item key is read from the fragment arguments as a Serializable cast to
        // String; a missing argument throws here.
        val catalogueItemId = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String
        catalogueItemQuery = (activity as BaseActivity).realmDB!!.realm.where<CatalogueItem>(CatalogueItem::class.java).equalTo("primaryKey", catalogueItemId).limit(1).findAll()
        // Registering here and removing all listeners in onStop limits status updates to the
        // visible period.
        catalogueItemQuery!!.addChangeListener(catalogueItemChangeListener)
        LocalBroadcastManager.getInstance(activity!!.applicationContext).registerReceiver(progressUpdateReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        catalogueItemQuery!!.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(activity!!.applicationContext).unregisterReceiver(progressUpdateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preferencesController = (activity as HomeActivity).preferencesController!!
        val realmDB = (activity as BaseActivity).realmDB
        val catalogueItemId = arguments!!.getSerializable(CATALOGUE_ITEM_KEY) as String
        openBtn = view.findViewById(R.id.open_btn)
        val dwnldBtn = view.findViewById<View>(R.id.download_btn)
        dwnldBtn.setVisibility(View.GONE)

        // Loads the curriculum and copies its entries into a plain list so they can be sorted
        // without touching the Realm object.
        item = realmDB!!.getBaseCatalogueItemViaKey(catalogueItemId)
        entries = ArrayList<Entire>()
        entries!!.addAll(item!!.entries!!)
        // The comparator subtracts indexes, giving ascending index order; indexes 3, 1, 2 become
        // 1, 2, 3.
        entries!!.sortWith(Comparator { entire1, entire2 -> entire1.index - entire2.index })
        catalogueItems = ArrayList<CatalogueItem>()
        for (entire in entries!!) {
            // A null result means the entry is dropped from catalogueItems but stays in entries.
            val baseCatalogueItem: CatalogueItem? = realmDB!!.getBaseCatalogueItemViaKey(entire.itemId!!)
            // An entry with prerequisites stays locked until one of them is completed or passed
            var locked = false
            // An empty prerequisite list leaves locked false. Otherwise a single prerequisite
            // whose completionState is "Completed", or whose completion is "Completed" or
            // "Passed", clears it.
            if (entire.prerequisiteIDs!!.count() > 0) {
                locked = true
                for (prereqId in entire.prerequisiteIDs!!) {
                    val preqItem = realmDB!!.getBaseCatalogueItemViaKey(prereqId!!)
                    if (preqItem!!.completionState == "Completed" || preqItem.completion == "Completed" || preqItem.completion == "Passed") {
                        locked = false
                    }
                }
            }
            if (baseCatalogueItem != null) {
                baseCatalogueItem.locked = locked
                catalogueItems.add(baseCatalogueItem)
            }
        }
        itemList = view.findViewById(R.id.curriculumItemList)

        val txt = view.findViewById<TextView>(R.id.title_txt)
        txt!!.text = item!!.name
        status = view.findViewById<TextView>(R.id.status_txt)
        // Status starts from the stored completion state and is translated through the activity;
        // the Realm listener later keeps it current.
        status!!.text = item!!.completionState
        (activity as BaseActivity).translateView(status!!)

        val expandedImage = view.findViewById<ImageView>(R.id.expandedImage)
        // Picasso scales the thumbnail to the view's size and crops it to centre.
        Picasso.get().load(item!!.thumbnailUrl).fit().centerCrop().into(expandedImage)

        val txtDescr = view.findViewById<TextView>(R.id.description_txt)
        val markwon = Markwon.create(context!!)
        if (item?.description != null) {
            // Markwon renders the description as markdown; a null description leaves the text view
            // as inflated.
            markwon.setMarkdown(txtDescr, getTenCharPerLineString(item!!.description!!))
        }
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        itemList!!.setLayoutManager(linearLayoutManager)
        val context = activity!!
        // The adapter must exist before enrollmentState runs below, because that method can call
        // lockContent on it.
        curriculumItemAdaptor = CurriculumItemAdaptor(catalogueItems, entries!!, (context as BaseActivity))
        itemList!!.setAdapter(curriculumItemAdaptor)
        // Handler() with no looper binds to the calling thread, here the main thread, so the
        // scroll runs on the UI thread 2000 ms later.
        Handler().postDelayed({
            itemList!!.scrollToPosition( 4)
        }, 2000)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar!!.setNavigationOnClickListener { activity!!.onBackPressed() }
        // mutate gives this button its own copy of the drawable, so the tint does not spread to
        // other users of rounded_button.
        val shape = resources.getDrawable(R.drawable.rounded_button).mutate()
        // SRC_IN keeps the shape's alpha and replaces its colour with the app theme's primary
        // colour.
        shape.colorFilter = PorterDuffColorFilter((activity as HomeActivity).agyliaApplication.getAppTheme()?.getPrimaryColorInt()!!, PorterDuff.Mode.SRC_IN)
        openBtn!!.setBackground(shape)
        // Passes the button's inflated label through enrollmentState, which also sets the click
        // action and visibility.
        openBtn!!.setText(enrollmentState(openBtn!!.text.toString()))

        likeBtn = view.findViewById(R.id.like_btn)
        // Posted so it runs after the current layout pass. Every stored like record for this item
        // is applied in turn, so the last matching record decides the icon and isLiked.
        likeBtn!!.post(Runnable {
            val itemLikes = preferencesController.getFromLocalPrefs("likes")!!
            for (i in itemLikes.indices) {
                if (itemLikes[i].item == item!!.id) {
                    isLiked = !itemLikes[i].isDeleted
                    if (isLiked){
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)                    }
                    else{
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)                    }
                }
            }
        })

        bookmarkBtn = view.findViewById(R.id.bookmark_btn)
        // Same pattern as likes, reading the "bookmarks" list; the last matching record wins.
        bookmarkBtn!!.post(Runnable {
            val itemBookmarks = preferencesController.getFromLocalPrefs("bookmarks")!!
            for (i in itemBookmarks.indices) {
                if (itemBookmarks[i].item == item!!.id) {
                    isBookMarked = !itemBookmarks[i].isDeleted
                    if (isBookMarked){
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    }
                    else{
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
            }
        })

        likeBtn!!.setOnClickListener {
            TimeZone.getTimeZone("UTC")
            // Formats the current time to the pattern shown and stores it with the toggle as its
            // timestamp.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val date = sdf.format(Date())
            val newValue: PreferencesController.PreferencesValue
            if (isLiked) {
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false
                // The third argument is the inverse of the new state, so unliking passes true and
                // liking passes false, matching the load step that reads isLiked as !isDeleted.
                newValue = PreferencesController.PreferencesValue(item!!.id!!,date,!isLiked)
            } else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true
                newValue = PreferencesController.PreferencesValue(item!!.id!!,date,!isLiked)
            }
            // One record per tap is written under "likes", carrying the item id, the timestamp and
            // the flag.
            preferencesController.addSinglePref("likes",newValue)
        }
        bookmarkBtn!!.setOnClickListener {
            TimeZone.getTimeZone("UTC")
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val date = sdf.format(Date())
            val newValue: PreferencesController.PreferencesValue
            if (isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false
                newValue = PreferencesController.PreferencesValue(item!!.id!!,date,!isBookMarked)
            } else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true
                // As with likes, adding a bookmark passes false and removing one passes true.
                newValue = PreferencesController.PreferencesValue(item!!.id!!,date,!isBookMarked)
            }
            preferencesController.addSinglePref("bookmarks",newValue)
        }

        // A null scope or null ecommerce flag counts as not ecommerce.
        val ecommerce: Boolean? = (activity as HomeActivity).agyliaApplication.applicationScope?.ecommerce
        // Without a user profile neither branch runs, and the list keeps the locks computed above.
        if ((activity as HomeActivity).agyliaApplication.userProfileInfo != null) {
            if (ecommerce != null && ecommerce) {
                // With ecommerce on, the list is locked first and only opened if the licence check
                // grants access.
                updateAccessUi(false)
                checkHasLicence()
            } else {
                updateAccessUi(true)
            }
        }
    }
    /**
     * Rebuilds catalogueItems in place with the same prerequisite rule used in onViewCreated, so
     * items completed since loading become unlocked.
     */
    fun checkLock(){
        catalogueItems.clear()
        val realmDB = (activity as BaseActivity).realmDB
        for (entire in entries!!) {
            val baseCatalogueItem: CatalogueItem? = realmDB!!.getBaseCatalogueItemViaKey(entire.itemId!!)
            var locked = false
            if (entire.prerequisiteIDs!!.count() > 0) {
                locked = true
                for (prereqId in entire.prerequisiteIDs!!) {
                    val preqItem = realmDB!!.getBaseCatalogueItemViaKey(prereqId!!)
                    if (preqItem!!.completionState == "Completed" || preqItem.completion == "Completed" || preqItem.completion == "Passed") {
                        locked = false
                    }
                }
            }
            if (baseCatalogueItem != null) {
                baseCatalogueItem.locked = locked
                catalogueItems.add(baseCatalogueItem)
            }
        }
    }
    fun checkHasLicence() {
        // Hands this fragment over as the UiUpdateCallback, whose methods here are updateAccessUi
        // and returnStringValue.
        item!!.userHasAccess(activity as BaseActivity, this)
    }

    /**
     * Appends the text in 10-character slices and then the remainder. For 23 characters, the loop
     * takes 10 and 10 and the final append adds 3; text of 10 characters or fewer skips the loop.
     */
    fun getTenCharPerLineString(text: String): String {
        var returnString = ""
        var text = text
        while (text.length > 10) {
            returnString = returnString + text.substring(0, 10)
            text = text.substring(10)
        }
        returnString = returnString + text.substring(0)
        return returnString
    }

    /**
     * Callback hook that replaces the status text with a value supplied from outside.
     */
    override fun returnStringValue(value: String) {
        status!!.text = value
    }

    /**
     * No access marks the adapter and locks every row. Access recomputes prerequisite locks
     * through checkLock. Either way, every row is then redrawn.
     */
    override fun updateAccessUi(hasAccess: Boolean) {
        if (hasAccess == false) {
            curriculumItemAdaptor!!.hasAccess = false
            curriculumItemAdaptor!!.lockContent()
        } else {
            curriculumItemAdaptor!!.hasAccess = true
            checkLock()
        }
        if (curriculumItemAdaptor != null) {
            val range = 0..curriculumItemAdaptor!!.itemCount
            for (index in range) {
                curriculumItemAdaptor!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Sets the default open action first; the branches below may hide the button or replace its
     * action and label.
     */
    fun enrollmentState(current: String): String {
        var current = current
        val enrolment = item!!.enrolmentMode
        val enrollmentStatus = item!!.enrolmentStatus
        openBtn!!.setOnClickListener { v -> (activity as HomeActivity).controller.openContent(item!!, true) }

        when (enrolment) {
            "NotRequired" -> {
                openBtn!!.visibility = View.GONE
                if (enrolment == "RequiredWithoutSelfEnrolment" || enrolment == "RequiredWithNoApproval") {
                    enrol()
                }
            }
            "RequiredWithoutSelfEnrolment" -> {
                openBtn!!.visibility = View.GONE
                if (enrolment == "RequiredWithoutSelfEnrolment" || enrolment == "RequiredWithNoApproval") {
                    enrol()
                }
            }
            "RequiredWithNoApproval" -> {
                openBtn!!.visibility = View.GONE
                if (enrolment == "RequiredWithoutSelfEnrolment" || enrolment == "RequiredWithNoApproval") {
                    enrol()
                }
            }
            else -> {
                if (enrollmentStatus == "Enrolled") {
                    openBtn!!.visibility = View.INVISIBLE
                } else if (enrollmentStatus == "NotEnrolled") {
                    curriculumItemAdaptor!!.lockContent()
                    openBtn!!.setOnClickListener { v -> enrol() }
                    current = "Enrol"
                } else {
                    curriculumItemAdaptor!!.lockContent()
                    openBtn!!.setOnClickListener { v -> stopenrol() }
                    current = " Cancel enrolment"
                }
            }
        }
        return current
    }

    fun enrol() {
        val endpoint = PAPIEndpoint((activity as HomeActivity).agyliaApplication)

        // Builds the enrolment id as host, item id and user ref joined by colons; host h, item 42
        // and ref u7 give "h:42:u7".
        val enrolmentId = (activity as HomeActivity).agyliaApplication
                .applicationScope!!.host + ":" + item!!.id + ":" + (activity as HomeActivity).agyliaApplication.userProfileInfo!!.ref
        endpoint.enrol((activity as HomeActivity).agyliaApplication.userProfileInfo!!.username,
                enrolmentId, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // If the fragment is no longer attached to a HomeActivity, the response is
                // ignored.
                val host = activity as? HomeActivity ?: return
                if (response.isSuccessful) {
                    // After enrolling, the button becomes a cancel action, and the catalogue is
                    // refreshed in the background.
                    openBtn!!.text = "Cancel"
                    openBtn!!.setOnClickListener { v ->
                        stopenrol()
                    }
                    host.backgroundCatalogueRefresh(false)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // The button keeps its action, so the request can be made again
            }
        })
    }

    fun stopenrol() {
        // Uses the same host:item:ref id as enrol, so both calls address the same enrolment.
        val enrolmentId = (activity as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity as HomeActivity).agyliaApplication.userProfileInfo!!.ref


        val endpoint = PAPIEndpoint((activity as HomeActivity).agyliaApplication)


        endpoint.unenrolLearner((activity as HomeActivity).agyliaApplication.userProfileInfo!!.username,
                enrolmentId, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                val host = activity as? HomeActivity ?: return
                if (response.isSuccessful) {
                    // After unenrolling, the button goes back to offering enrol, and the catalogue
                    // is refreshed in the background.
                    openBtn!!.text = "Enrol"
                    openBtn!!.setOnClickListener { v ->
                        enrol()
                    }
                    host.backgroundCatalogueRefresh(false)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // The button keeps its action, so the request can be made again
            }
        })
    }

    companion object {

        private val TAG = "CurriculumFragment"
        /**
         * Argument key under which callers must put the catalogue item's primary key.
         */
        private val CATALOGUE_ITEM_KEY = "catalogueItemId"
    }
}
