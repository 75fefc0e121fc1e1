/*
 * Shows the landing screen for one catalogue item found by primary key: title, thumbnail, markdown
 * description, completion status, like and bookmark toggles, an open or enrol button, an
 * attachments button and a download control. The item is loaded from the activity's Realm database
 * in onCreateView. In onStart a Realm change listener is added to refresh the status text, and a
 * local broadcast receiver feeds download progress into updateDownloadState; onStop removes both.
 * Enrolment and attachment calls go through PAPIEndpoint with Retrofit callbacks, while Vimeo
 * links are resolved by a Volley request before a DownloadTask starts. Licence results arrive
 * through UiUpdateCallback and download progress through DownloadTaskInterface, so
 * updateDownloadState is the shared place that decides the download icon and progress bar.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Vimeo
import com.obvotec.agylia.agylia.Data.VimeoFile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.FileLandingFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.services.vimeoService.VimeoAPIManager
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadManager
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.DownloadTask
import com.obvotec.agylia.agylia.util.DownloadTaskInterface
import com.squareup.picasso.Picasso
import io.noties.markwon.Markwon
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback

/**
 * Implements both callback interfaces so the licence check and DownloadTask can report back to
 * this instance. Nearly every method dereferences item with !!, so item must already be loaded by
 * onCreateView before any view method or callback runs. The host activity is cast to HomeActivity
 * and BaseActivity throughout.
 */
class FileLandingFragment : Fragment(), UiUpdateCallback,DownloadTaskInterface{

    companion object {

        private val TAG = "FileLandingFragment"
        /**
         * The primary key is stored as a Serializable under this key; onCreateView and onStart
         * both read it back and cast it to String.
         */
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"

        /**
         * The key lives in the arguments Bundle rather than a field, so it survives when the
         * system recreates the fragment.
         */
        fun newInstance(itemKey: String): FileLandingFragment {

            val fragment = FileLandingFragment()
            val args = Bundle()
            args.putSerializable(CATALOGUE_ITEM_KEY, itemKey)
            fragment.arguments = args
            return fragment
        }
    }

    private var downloadIcon: ImageView? = null
    private var downloadBar: ProgressBar? = null
    private var bookmarkBtn: ImageView? = null
    private var likeBtn: ImageView? = null
    /**
     * These flags mirror the icon currently shown. The click handlers flip them, and the saved
     * preference entry stores the inverse of the flag.
     */
    var isLiked: Boolean = false
    var isBookMarked: Boolean = false
    private var item: CatalogueItem? = null
    private var _binding: FileLandingFragmentBinding? = null
    /**
     * Throws if read while _binding is null, which is why the attachment callback checks _binding
     * before touching views.
     */
    private val binding get() = _binding!!
    /**
     * Held as a field so onStop can remove the change listener from the same results object that
     * onStart registered it on.
     */
    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null
    private var status: TextView? = null
    var openBtn: TextView? = null //to change status when not enrolled

    private lateinit var progressUpdateReceiver: BroadcastReceiver
    /**
     * Set to false by enrollmentState for items that are not enrolled. updateDownloadState then
     * skips its state-based icon logic and uses only the enrolment and canDownload rule.
     */
    var btnCanShow: Boolean = true
    var attachmentBottomSheet: AttachmentBottomSheet? = null
    /**
     * Recorded by lookForAttachment so a later updateAccessUi(true) knows whether to show the
     * attachments button again.
     */
    var hasAttachments: Boolean = false
    private lateinit var preferencesController: PreferencesController

    /**
     * Realm invokes this whenever the queried item changes. Empty results are ignored; otherwise
     * the status shows the new completionState and the activity translates it.
     */
    private val catalogueItemChangeListener = RealmChangeListener<RealmResults<CatalogueItem>> { catalogueItems ->
        if (catalogueItems.size > 0) {
         var item = catalogueItems.first()
            status!!.setText(item!!.completionState)
            (activity as BaseActivity).translateView(status!!)
        }
    }

    override fun onStart() {
        super.onStart()
        val primaryKey = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        // The query is rebuilt on every start. limit(1) is used because a primary key matches at
        // most one item.
        catalogueItemQuery = (activity as BaseActivity).realmDB!!.realm.where(CatalogueItem::class.java)
                .equalTo("primaryKey", primaryKey)
                .limit(1)
                .findAll()
        catalogueItemQuery!!.addChangeListener(catalogueItemChangeListener)
        // A new receiver is created on each start, so the lateinit field is always initialised
        // before onStop unregisters it.
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG,"onReceive: Received content update notification")
                var id = intent.getStringExtra("id")
                // The match ignores case. Broadcasts about other items are dropped without
                // touching the UI.
                if (id.equals(item!!.id!!,true)) {
                    // A broadcast without a progress extra is treated as 0 percent.
                    var progress = intent.getIntExtra("progress",0)
                    updateDownloadState(progress)
                }
            }
        }
        var filter = IntentFilter()
        filter.addAction(DownloadManager.itemStatusIntentAction)
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(progressUpdateReceiver,filter)
    }


    override fun onStop() {
        super.onStop()
        // Both registrations from onStart are undone here, so the status and progress stop
        // updating while the fragment is not visible.
        catalogueItemQuery!!.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(progressUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // needsToOpen is a one-shot request from the activity. It is cleared before opening, so
        // coming back to this screen does not open the content again. itemStart runs before
        // openContent.
        if ((activity as HomeActivity).needsToOpen) {
            (activity as HomeActivity).needsToOpen = false
            item!!.itemStart((activity as BaseActivity).agyliaApplication)
            (activity as HomeActivity).controller.openContent(item!!,true)
        }
        if (status != null && (item != null)) {
            translate(status!!)
        }
        status!!.setText(item!!.completionState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending load tagged LANDING_IMAGE in onViewCreated, so Picasso does not
        // write into a view that is gone.
        Picasso.get().cancelTag("LANDING_IMAGE")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching; the container only supplies layout parameters.
        _binding = FileLandingFragmentBinding.inflate(inflater, container, false)
        val primaryKey = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        // The item is loaded here, before onViewCreated and onResume, both of which require it to
        // be non-null.
        item = (activity as BaseActivity).realmDB!!.getBaseCatalogueItemViaKey(primaryKey)
        attachmentBottomSheet = AttachmentBottomSheet()
        // Must be set before onViewCreated, because the posted like and bookmark restore runnables
        // read it.
        preferencesController = (activity as HomeActivity).preferencesController!!
        return binding.root

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "onViewCreated: creating view for item ${item!!.id} of type: ${item!!.type}")
        (activity as HomeActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        openBtn = view.findViewById(R.id.open_btn)
        downloadIcon = view.findViewById(R.id.download_btn)
        downloadBar = view.findViewById(R.id.download_progressbar)
        likeBtn = view.findViewById(R.id.like_btn)
        // post defers the restore until the button is attached. The loop checks every saved like
        // entry, so when an item appears more than once the last matching entry decides the icon.
        likeBtn!!.post(kotlinx.coroutines.Runnable {
            // restore the like state saved locally
           val likesList = preferencesController.getFromLocalPrefs("likes")!!
            // Only the index is destructured; each entry is read again through likesList[index].
            for ((index) in likesList.withIndex()) {
                if (likesList[index].item == item!!.id) {
                    //item present
                    isLiked = !likesList[index].isDeleted
                    if (isLiked) {
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                    } else {
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                    }
                }
            }
        })
        bookmarkBtn = view.findViewById(R.id.bookmark_btn)
        bookmarkBtn!!.post(kotlinx.coroutines.Runnable {
            val bookmarksList = preferencesController.getFromLocalPrefs("bookmarks")!!
            for ((index) in bookmarksList.withIndex()) {
                if (bookmarksList[index].item == item!!.id) {
                    //item present
                    isBookMarked = !bookmarksList[index].isDeleted
                    if (isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    } else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
            }
        })
        status = view.findViewById(R.id.status_txt)


        // Builds a UTC timestamp with the pattern yyyy-MM-dd'T'HH:mm:ss'Z'. The Z is a literal,
        // which is accurate only because the formatter's time zone is forced to UTC.
        likeBtn!!.setOnClickListener { view->
            val tz: TimeZone = TimeZone.getTimeZone("UTC")
            val pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
            val sdf = SimpleDateFormat(pattern)
            sdf.timeZone = tz
            val now = Date()
            val currentDate = sdf.format(now)
            if (isLiked) {
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false
            } else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked  =true
            }
            // The third argument is !isLiked, so a tap that likes passes false and a tap that
            // unlikes passes true. This matches the restore step, which sets isLiked = !isDeleted.
            // Each tap saves one entry under "likes".
            val newObject =PreferencesController.PreferencesValue(item!!.id, currentDate,!isLiked)
            preferencesController.addSinglePref("likes",newObject)
        }

        bookmarkBtn!!.setOnClickListener { view ->
            val tz: TimeZone = TimeZone.getTimeZone("UTC")
            val pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
            val sdf = SimpleDateFormat(pattern)
            sdf.timeZone = tz
            val now = Date()
            val currentDate = sdf.format(now)
            // Mirrors the like handler: flip the flag and icon first, then save an entry whose
            // third argument is the inverse of the new flag.
            val newObject =if (isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false
                PreferencesController.PreferencesValue(item!!.id, currentDate,!isBookMarked)
            } else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked  =true
                PreferencesController.PreferencesValue(item!!.id, currentDate,!isBookMarked)
            }

            preferencesController.addSinglePref("bookmarks",newObject)
        }

        // Local path of the item's file in app storage. The branch below uses it to show the done
        // icon for a link item whose file already exists.
        var file = requireActivity().filesDir.absolutePath +"/"+item!!.originalFilename
        if (item!!.type == "link"  && item!!.linkText.contains("player.vimeo") ) {
            var vimeoUrl = item!!.linkText.split("video")
            var item = item!!.primaryKey

            var ref = vimeoUrl.last()
        } else {
            // A link that is not a Vimeo player URL has nothing to download, so its icon is
            // removed from the layout.
            if (item!!.type == "link" && !item!!.linkText.contains("player.vimeo") ) {
                downloadIcon!!.visibility = GONE
            } else {

                if (item!!.type == "link" && File(file).exists()) {
                    downloadIcon!!.background = resources.getDrawable(R.drawable.ic_cloud_done)
                }
            }
        }
        val title = view.findViewById<TextView>(R.id.title_txt)
        title.text = item!!.name
        // The primary theme colour tints the open button. The !! on the next lines requires
        // appTheme and its colour to be set.
        val iconColor = (activity as HomeActivity).agyliaApplication.appTheme?.primaryColorInt
        val icon = resources.getDrawable(R.drawable.rounded_button).mutate()
        val icon2 = resources.getDrawable(R.drawable.rounded_button).mutate()
        icon.colorFilter = PorterDuffColorFilter(iconColor!!, PorterDuff.Mode.SRC_IN)
        icon2.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        openBtn!!.background = icon
        // enrollmentState also installs the open button's click listener, sets download icon
        // visibility and may set btnCanShow. It must therefore run after openBtn and downloadIcon
        // have been looked up.
        openBtn!!.text = enrollmentState(openBtn!!.text.toString())
        // The tag ties this request to the cancelTag call in onDestroy. fit() waits until the
        // image view has been measured.
        Picasso.get().load(item!!.thumbnailUrl).purgeable().tag("LANDING_IMAGE").fit().centerCrop().into(binding.expandedImage)
        val description = view.findViewById<TextView>(R.id.description_txt)
        val markwon = Markwon.create(requireContext());
        if (item?.description != null) {
            // The description is rendered as markdown only when present; otherwise the layout's
            // default text stays.
            markwon.setMarkdown(description, getTenCharPerLineString(item!!.description!!))
        }
        status!!.text = item!!.completionState
        // First render of the download control from the stored state, with 0 progress.
        updateDownloadState(0)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(View.OnClickListener { requireActivity().onBackPressed() })
        val downloadLocation = item!!.getDownloadFolder(requireActivity())
        // Overrides the visibility set by updateDownloadState just above: only items whose
        // friendlyType is "Video" keep the icon at this point. The licence and access code further
        // down can still change it.
        downloadIcon!!.visibility = INVISIBLE
        if (item!!.friendlyType == "Video"){
            downloadIcon!!.visibility = VISIBLE
        }

        downloadIcon!!.setOnClickListener { view ->
            downloadIcon!!.visibility = INVISIBLE

            // The handler does nothing for an item that isDownloaded reports as already
            // downloaded.
            if(!item!!.isDownloaded((activity as HomeActivity).agyliaApplication)){
                val downloadManager = (activity as BaseActivity).agyliaApplication.downloadManager

                Log.v("DOWNLOAD SEARCH",item!!.launchPath)
                // Downloading is allowed when the user is enrolled, or when the enrolment mode is
                // one of the three that canDownload accepts.
                if (item!!.enrolmentStatus == "Enrolled" || canDownload()) {
                    val headers = HashMap<String,String>()
                    // Bearer token header sent with the Vimeo API request built below.
                    headers["Authorization"] = "bearer " + (activity as HomeActivity).agyliaApplication.applicationScope!!.vimeoToken

                    if (item!!.linkText.length > 0 && item!!.parsedDownloadState == DownloadState.DEFAULT) {
                        // Takes the text after the last "video" in the link. For example, a link
                        // ending in "/video/42" gives "/42", leading slash included. This is
                        // appended to the videos URL and also used as the local file name stem.
                        var vimeoUrl = item!!.linkText.split("video")
                        var ref = vimeoUrl.last()
                        if (item!!.type == "link" && item!!.linkText.contains("vimeo")) {

                            // Sorts the returned files by ascending size, so index 0 is the
                            // smallest. Passing this makes the fragment receive progress and
                            // finish callbacks from the task.
                            val dataListener = Response.Listener<Vimeo?> { response ->
                                Collections.sort(response!!.file,Comparator<VimeoFile>{
                                        a:VimeoFile,b:VimeoFile -> a.getsize().compareTo(b.getsize())})
                                var vimeoDownloadTask: DownloadTask
                                vimeoDownloadTask = DownloadTask(downloadManager, requireContext(),item!!,"$ref.mp4",response.file!![0].link.toString(),ref,this)
                                vimeoDownloadTask.execute(item!!.getDownloadFolder(requireContext()))
                            }
                            val errorListener = Response.ErrorListener {
                            }
                            val vimeoAPIManager = VimeoAPIManager(getString(R.string.vimeo_videos_url) + ref,Vimeo::class.java,headers, dataListener,errorListener)
                            // A new Volley request queue is created on every click that reaches
                            // this point.
                            val queue = Volley.newRequestQueue(context)
                            queue.add(vimeoAPIManager)
                        }
                    }

                    // Checked right after the Vimeo request is queued and before its response
                    // arrives, so any item still in DEFAULT, Vimeo links included, is also handed
                    // to the download manager here.
                    if (item!!.parsedDownloadState!! == DownloadState.DEFAULT) {

                        //display the progress bar
                        downloadManager.addDownloadTask(item!!,false)
                        updateDownloadState(0)

                    } else if (item!!.parsedDownloadState == DownloadState.DOWNLOADED) {
                        // For an item in the DOWNLOADED state, the local copy in its download
                        // folder is deleted in the background.
                        DeleteFileTask(requireContext()).execute(downloadLocation,item)

                    }
                }
            }
        }
        // Attachments are fetched again every time the view is created.
        lookForAttachment()

                // Runs only for a user with profile info. When ecommerce is on, the UI is locked
                // first and then unlocked by the licence check's callback; otherwise access is
                // granted at once.
                var enrollResult = (activity as HomeActivity).agyliaApplication.applicationScope?.ecommerce
                if ((activity as HomeActivity).agyliaApplication.userProfileInfo != null) {
                    if (enrollResult != null && enrollResult == true) {
                        updateAccessUi(false)
                        checkHasLicence()
                    }  else {
                        updateAccessUi(true)
                    }
                }

    }

    fun checkHasLicence() {
        // Passes this fragment as the UiUpdateCallback, so the check can report back through
        // updateAccessUi or returnStringValue.
        item!!.userHasAccess(activity as BaseActivity, this)
    }

    /**
     * Returns true only for the three listed enrolment modes; any other value, including null,
     * gives false.
     */
    private fun canDownload(): Boolean {
        return when (item!!.enrolmentMode) {
            "RequiredWithNoApproval", "RequiredWithoutSelfEnrolment", "NotRequired" -> {
                true
            }
            else -> false
        }
    }

    /**
     * Returns the label for the open button and, as side effects, sets its click listener, the
     * download icon's visibility, btnCanShow and sometimes the status text. For example, mode
     * RequiredWithAdminApprover with status NotEnrolled hides the icon, sets btnCanShow to false
     * and returns the label unchanged.
     */
    fun enrollmentState(current: String): String {
        var state = current
        var enrolmentMode = item!!.enrolmentMode
        var enrolmentStatus = item!!.enrolmentStatus

        // Default action: in the two self-enrolling modes, enrol is called and the content opens
        // straight away, without waiting for the enrol response.
        openBtn!!.setOnClickListener(View.OnClickListener {
            if (enrolmentMode == "RequiredWithoutSelfEnrolment" || enrolmentMode == "RequiredWithNoApproval") {
               enrol()
            }
            (activity as HomeActivity).controller.openContent(item!!,true)
        })
            //if enrolled or enrolled to course than displays cancel enrolment
        downloadIcon!!.visibility = INVISIBLE
        // The three open modes always show the icon. Any other mode depends on enrolmentStatus.
        when (enrolmentMode) {

            "RequiredWithoutSelfEnrolment", "RequiredWithNoApproval", "NotRequired" -> {
                downloadIcon!!.visibility = VISIBLE
            }
            else -> {
                if (enrolmentStatus == "Enrolled"){
                downloadIcon!!.visibility = VISIBLE
            } else if (enrolmentStatus == "NotEnrolled") {
                if (enrolmentMode == "RequiredWithAdminApprover") {
                    downloadIcon!!.visibility = INVISIBLE
                    btnCanShow = false
                } else {
                      downloadIcon!!.visibility = INVISIBLE
                    btnCanShow = false
                    status!!.text = "Not enrolled"
                    openBtn!!.setOnClickListener(View.OnClickListener {
                        enrol()
                    })
                    state = "Enrol"
                }

            } else{
                downloadIcon!!.visibility = VISIBLE
                openBtn!!.setOnClickListener(View.OnClickListener {
                    stopenrol()
                })
                state = " Cancel enrolment"}
        }}

        return state
    }

    fun enrol() {
        // Nothing happens unless the user is signed in. The product string joins host, item id and
        // user ref with colons.
        if ((activity as HomeActivity).agyliaApplication.userProfileService.isSignedIn()) {
            val api = PAPIEndpoint((activity as HomeActivity).agyliaApplication)
            val productToEnrol =
                (activity as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity as HomeActivity).agyliaApplication.userProfileInfo!!.ref
            api.enrol((activity as HomeActivity).agyliaApplication.userProfileInfo!!.username, productToEnrol, object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: retrofit2.Response<Void?>) {
                    // The response may arrive after the fragment has left its activity; in that
                    // case it returns without touching the UI.
                    val host = activity as? HomeActivity ?: return
                    if (response.isSuccessful){
                        // The button now cancels instead of enrolling, and the catalogue is
                        // reloaded so enrolment fields reflect the new state.
                        openBtn?.setText("Cancel")
                        openBtn?.setOnClickListener(View.OnClickListener {
                            stopenrol()
                        })
                        host.getCatalogue()
                    }
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    // The button keeps its action, so the request can be made again
                }
            })

        }
    }

    /**
     * Unlike enrol, this method does not check sign-in first. It builds the same
     * host:itemId:userRef product string.
     */
    fun stopenrol() {
        val api = PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        val productToEnrol =
            (activity as HomeActivity).agyliaApplication.applicationScope!!.host + ":" + item!!.id + ":" + (activity as HomeActivity).agyliaApplication.userProfileInfo!!.ref
        api.unenrolLearner((activity as HomeActivity).agyliaApplication.userProfileInfo!!.username, productToEnrol, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: retrofit2.Response<Void?>) {
             val host = activity as? HomeActivity ?: return
             if (response.isSuccessful){
                 // Flips the button back to enrolling, the reverse of enrol's success handler.
                 openBtn?.setText("Enrol")
                 openBtn?.setOnClickListener(View.OnClickListener {
                     enrol()
                 })
             host.getCatalogue()
             }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                // The button keeps its action, so the request can be made again
            }

        })
    }

    private fun lookForAttachment() {
        val api = PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        // The failure handler uses binding without the _binding check that the response handler
        // makes.
        api.GetAttachments(item!!.id,object : Callback<Any?> {
            override fun onFailure(call: Call<Any?>, t: Throwable) {
                binding.attachmentBtn.visibility = View.INVISIBLE
                hasAttachments = false
            }

            override fun onResponse(call: Call<Any?>, response: retrofit2.Response<Any?>) {
                if (response.isSuccessful) {
                    // Only the list's size is read here; the elements are passed to the bottom
                    // sheet without inspection.
                    @Suppress("UNCHECKED_CAST")
                    val attachmentList = response.body() as List<Nothing>?
                    if (attachmentList != null && attachmentList.isNotEmpty()) {
                        if (_binding != null) {
                            binding.attachmentBtn.visibility = VISIBLE
                            // Pluralised label: one item gives "1 attachment", three give "3
                            // attachments".
                            if ((attachmentList.size) > 1) {
                                binding.attachmentBtn.text = attachmentList.size.toString() + " attachments"
                            } else {
                                binding.attachmentBtn.text = attachmentList.size.toString() + " attachment"
                            }
                            binding.attachmentBtn.setOnClickListener {
                                attachmentBottomSheet!!.show((activity as BaseActivity).supportFragmentManager,
                                    "ModalBottomSheet")
                            }
                        } else {
                            Log.w(TAG, "Received attachments but no button")
                        }

                        // Set even when there is no button to show, so a later
                        // updateAccessUi(true) can still show it.
                        hasAttachments = true

                        if (attachmentBottomSheet != null && item !=null) {
                            attachmentBottomSheet!!.populateAdaptor(attachmentList,item!!.id)
                        } else {
                            Log.w(TAG, "Received attachments but no bottom sheet")
                        }

                    }
                } else {
                    Log.w(TAG,"Error getting attachments")
                    if (_binding != null) {
                        binding.attachmentBtn.visibility = View.INVISIBLE
                    }
                }
            }

        })
    }

    /**
     * Resets the stored state to DEFAULT and redraws, so the icon returns to the download symbol
     * after a delete.
     */
    fun handleItemDeleted() {
        item!!.setDownloadState(DownloadState.DEFAULT.toString())
        updateDownloadState(0)
    }
    /**
     * Later rules override earlier ones. Progress at or above 100 counts as finished even if the
     * stored state is not yet DOWNLOADED. Example: a Vimeo link in DOWNLOADING with btnCanShow
     * true shows the progress bar, then the link rule at the end hides the icon.
     */
    fun updateDownloadState(downloadProgress:Int) {
        //update the download button state based on the download manager state
        if(btnCanShow) {
            if (item!!.type!! ==  CatalogueItem.TYPE_LINK && !item!!.linkText.contains("player.vimeo") ) {
                downloadIcon!!.visibility = INVISIBLE
            } else {
                // Entered only when the item is not DOWNLOADED and the progress is below 100.
                if (!item!!.parsedDownloadState!!.equals(DownloadState.DOWNLOADED) && downloadProgress < 100) {
                    if (item!!.parsedDownloadState!!.equals(DownloadState.QUEUED)) {
                        val icon = requireContext().resources.getDrawable(R.drawable.ic_cloud_queue_24px)
                        downloadIcon!!.background = icon
                        downloadBar!!.visibility = INVISIBLE
                        downloadIcon!!.visibility = VISIBLE
                    } else if (item!!.parsedDownloadState!!.equals(DownloadState.PROCESSING) || item!!.parsedDownloadState!!.equals(DownloadState.DOWNLOADING)) {
                        downloadIcon!!.visibility = INVISIBLE
                        downloadBar!!.visibility = VISIBLE
                        // The progress is applied before max is set to 100; the bar is read as a
                        // percentage.
                        downloadBar!!.progress = downloadProgress
                        downloadBar!!.max = 100
                    } else {
                        val icon = requireContext().resources.getDrawable(R.drawable.ic_cloud_download)
                        downloadIcon!!.background = icon
                        downloadBar!!.visibility = INVISIBLE
                        downloadIcon!!.visibility = VISIBLE  //now its visible
                    }
                } else {
                    downloadBar!!.visibility = INVISIBLE
                    val icon = requireContext().resources.getDrawable(R.drawable.ic_cloud_done)
                    downloadIcon!!.background = icon
                    downloadIcon!!.visibility = VISIBLE
                    downloadBar!!.visibility = INVISIBLE
                }
            }
            // hide the download button when the item is neither enrolled nor downloadable
            if (!(item!!.enrolmentStatus == "Enrolled" || item!!.enrolmentStatus == "NotRequired") || !canDownload()) {
                downloadIcon!!.visibility = INVISIBLE
            }
        } else {
            // When btnCanShow is false, the state-based icons are skipped and only enrolment or
            // canDownload decides visibility.
            downloadIcon!!.visibility = INVISIBLE
            if (item!!.enrolmentStatus == "Enrolled" || canDownload()){
                downloadIcon!!.visibility = VISIBLE
            }
        }
        // Link rules run last: non-Vimeo links never show the icon, and Vimeo links show it except
        // while downloading.
        if (item!!.type == "link") {
            downloadIcon!!.visibility = INVISIBLE
            if (item!!.linkText.contains("vimeo")) {
                if (item!!.parsedDownloadState!! != DownloadState.DOWNLOADING ) {
                    downloadIcon!!.visibility = VISIBLE
                } else {
                    downloadIcon!!.visibility = INVISIBLE
                }
            } else {
                downloadIcon!!.visibility = INVISIBLE
            }
        }
    }

    /**
     * Splits the text into 60-character chunks and appends them with no separator, so the result
     * has the same characters as the input. For example, 130 characters are taken as 60 + 60, and
     * the remaining 10 are appended after the loop.
     */
    fun getTenCharPerLineString(text: String): String {

        val letterCountPerLine = 60
        var remainderStringLeft = text
        var ourString = ""

        // A text of 60 characters or fewer skips the loop and is returned through the final append
        // alone.
        while (remainderStringLeft.length > letterCountPerLine) {
            val tempString = remainderStringLeft.substring(0, letterCountPerLine)
            ourString += tempString
            remainderStringLeft = remainderStringLeft.substring(tempString.length)
        }
        ourString = ourString + remainderStringLeft.substring(0)
        return ourString
    }

    override fun returnStringValue(value: String) {
        // Shows a string sent back by the UiUpdateCallback caller in the status view.
        status!!.text = value
    }

    override fun updateAccessUi(hasAccess: Boolean) {
            // Does nothing once the fragment has no context, because a callback can arrive after
            // it has detached.
            if (context != null) {
                if (!hasAccess) {
                    // Without access, the download and attachment controls are hidden and the open
                    // button is greyed out and disabled.
                    downloadIcon!!.visibility = INVISIBLE
                    binding.attachmentBtn.visibility = INVISIBLE
                    val designBackground = resources.getDrawable(R.drawable.grey_rounded_button).mutate()
                    openBtn!!.background = designBackground
                    openBtn!!.isEnabled = false
                } else
                {
                    if (hasAttachments) {
                        binding.attachmentBtn.visibility = VISIBLE
                    }
                    val designBackground = resources.getDrawable(R.drawable.rounded_button).mutate()
                    openBtn!!.background = designBackground
                    // Link items never get the download icon from this path.
                    if (item!!.type != "link") {
                        downloadIcon!!.visibility = VISIBLE
                    }
                    openBtn!!.isEnabled = true
                }
            }

    }

    /**
     * The lookup key is the view's text lowercased with the default locale. When there is no
     * entry, the text stays as it is and the missing key is logged.
     */
    fun translate(view: TextView) {
        val translationMap = (requireContext().applicationContext as AgyliaApplication).translationMap
        if (translationMap.containsKey((view.text.toString()).lowercase(Locale.getDefault()))) {

            view.text = translationMap.getValue((view.text.toString()).lowercase(Locale.getDefault()))

        } else Log.v("TRANSLATION_MISSING", view.text.toString())
    }
    override fun downloadFinished(){

        // Runs the normal update with 100, then forces the done icon and removes the progress bar.
        // This overrides any hiding that updateDownloadState applied.
        updateDownloadState(100)
        val icon = requireContext().resources.getDrawable(R.drawable.ic_cloud_done)
        downloadIcon!!.background = icon
        downloadBar!!.visibility = GONE
        downloadIcon!!.visibility = VISIBLE

    }

    override fun downloadFail(){
    }

    override fun downloadProgress(lastStatus:Int){
        // Same path as the broadcast receiver, so progress from a DownloadTask and from the
        // download manager is drawn in the same way.
        updateDownloadState(lastStatus)
    }
}
