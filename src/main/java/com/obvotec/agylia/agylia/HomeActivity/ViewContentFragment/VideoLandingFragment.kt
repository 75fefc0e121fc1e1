/*
 * Shows one catalogue item as a video landing screen: title, completion status, markdown
 * description, like and bookmark toggles, a download indicator, an enrol or open button and an
 * attachments button. onCreateView loads the item and its saved play position from the Realm
 * database, and onViewCreated then wires the views and lets enrollmentState choose what the open
 * button does. Opening either asks CloudContentService for a launch URL, which comes back through
 * foundItemDownloadUrl, or plays the downloaded file when offline, and both paths end in
 * initializePlayer. While visible, onStart keeps the status text and download bar in step through
 * a Realm listener and a local broadcast receiver, and onStop saves the position, releases the
 * player and removes both.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.MediaContentFragmentBinding
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.DownloadManager
import com.obvotec.agylia.agylia.util.DownloadState

import io.noties.markwon.Markwon
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class VideoLandingFragment : Fragment(), CloudContentCallback, UiUpdateCallback {
    companion object {
        /**
         * Arguments key holding the item's primary key as a String; it is read in both
         * onCreateView and onStart, so the fragment cannot be created without it.
         */
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"
        private const val TAG = "VideoLandingFrag"
    }

    internal var _binding: MediaContentFragmentBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding; updateAccessUi checks _binding first
     * because it can be called back from a licence check.
     */
    internal val binding get() = _binding!!

    var attachmentBottomSheet: AttachmentBottomSheet? = null
    private var myView: View? = null
    protected var openBtn: TextView? = null
    /**
     * Cleared by enrollmentState for approval-gated items; while false, updateDownloadState only
     * hides the download icon and attaches no click action.
     */
    var btnCanShow = true
    /**
     * Both flags mirror the stored like and bookmark state: they are loaded in the posted blocks
     * in onViewCreated and flipped by the click listeners.
     */
    var isLiked : Boolean = false
    var isBookMarked : Boolean = false
    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    private var playerView: PlayerView? = null
    protected var player: ExoPlayer? = null
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    private var path: String? = null
    protected var item : CatalogueItem? = null
    lateinit var preferencesController: PreferencesController
    var hasAttachments: Boolean = false
    private var status: TextView? = null
    /**
     * True while playerView sits inside mFullScreenDialog; the fullscreen button and the dialog's
     * back handler use it to choose between opening and closing.
     */
    internal var mExoPlayerFullscreen: Boolean = false
    /**
     * Assigned only in initFullscreenDialog, which runs inside initializePlayer, after the
     * fullscreen button listener is set.
     */
    internal lateinit var mFullScreenDialog: Dialog
    /**
     * Layout size of playerView captured just before it moves into the dialog, so
     * closeFullscreenDialog can put back the inline size.
     */
    private var oldWidth = 0
    private var oldHeight = 0
    private var downloadIcon: ImageView? = null
    private var downloadBar: ProgressBar? = null

    private var catalogueItemQuery: RealmResults<CatalogueItem>? = null
    internal lateinit var progressUpdateReceiver : BroadcastReceiver
    /**
     * Playback position in whole seconds: seeded from the item's stored play time, used for the
     * initial seek and refreshed on every polling tick.
     */
    var currentTime = 0


    /**
     * Runs whenever the single-row query built in onStart changes and copies the item's completion
     * state into the status text; an empty result leaves the text alone.
     */
    internal var catalogueItemChangeListener: RealmChangeListener<RealmResults<CatalogueItem>> = RealmChangeListener {
            results ->
        if (results.size > 0) {
            val updatedCatalogueItem : CatalogueItem = results.first()!!
            status!!.text = updatedCatalogueItem.completionState
            (activity as BaseActivity).translateView(status!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MediaContentFragmentBinding.inflate(inflater, container, false)
        val database = (activity as BaseActivity).getRealmDB()
        // The cast throws if the argument is missing, and the lookup that follows throws if no
        // item has that key.
        val catalogueItemId: String  = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        item = database!!.getBaseCatalogueItemViaKey(catalogueItemId)
        currentTime = item?.getPlayTime(requireActivity())!!

        attachmentBottomSheet = AttachmentBottomSheet()
        preferencesController = PreferencesController((activity as HomeActivity?)!!)

        return binding.root
    }

    /**
     * Only acts when no player exists, so tapping open during playback does not replace the video;
     * onStop releases the player so a later open can build a new one.
     */
    fun initializePlayer(path:String,loadFromLocal : Boolean) {
        Log.i(TAG, "initializePlayer: opening video at $path")
        if (player == null) {
            this.path = path

            // If the fragment has lost its activity, it returns without a player, though path has
            // already been recorded.
            if(activity ==null || requireActivity().getApplicationContext()==null){
                return
            }else{
                player = ExoPlayer.Builder(requireContext()).build()
                playerView!!.player = player

                // start playback once the player is ready
                player!!.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        if (state == Player.STATE_READY) {
                            player!!.play()
                        }
                    }
                })

                val uri = Uri.parse(path)
                player!!.setMediaItem(MediaItem.fromUri(uri))

                player!!.prepare()
                // Positions are stored in seconds and ExoPlayer seeks in milliseconds; a saved
                // time of 42 seeks to 42000.
                player!!.seekTo(currentTime * 1000L)
                player!!.playWhenReady
                initFullscreenButton()
                initFullscreenDialog()

                item!!.itemStart((activity as BaseActivity).getAgyliaApplication())

                handler = Handler()
                // Polls once a second. With an outro of 20 seconds and a 300-second video the
                // end-credit mark is 280, and from that position on each tick calls itemComplete
                // and shows "Complete". parseInt throws if outroTime is not numeric, and
                // currentTime is only refreshed when an outro time is configured.
                runnable = Runnable {
                    val playbackState = player!!.playbackState
                    var agyliaApplication = (activity as BaseActivity).getAgyliaApplication()
                    var applicationScope = agyliaApplication.getApplicationScope()
                    if (applicationScope != null) {
                        if (applicationScope.outroTime != null) {
                            val outroTime: Int = Integer.parseInt(applicationScope.outroTime)
                            val vidDuration = (player!!.getDuration() / 1000).toInt()
                            val playingTime = (player!!.getContentPosition() / 1000)
                            val endCreditTime = vidDuration - outroTime
                            if (playingTime >= endCreditTime) {
                                item!!.itemComplete(
                                    (activity as BaseActivity).getAgyliaApplication()
                                )
                                status!!.text = "Complete"
                                (activity as BaseActivity).translateView(status!!)
                            }
                            currentTime = (player!!.getCurrentPosition() / 1000).toInt()
                        }
                    }
                    // Reschedules itself, so the loop keeps running until onStop removes the
                    // callbacks.
                    handler!!.postDelayed(runnable!!, 1000)
                }
                handler!!.postDelayed(runnable!!, 0)
            }
        }
    }


    private fun initFullscreenButton() {
        // Looks up the fullbtn view inside the PlayerView's fourth child, so this depends on the
        // player layout's child order.
        val fullscreenButton = playerView!!.getChildAt(3).findViewById<ImageView>(R.id.fullbtn)
        fullscreenButton.setOnClickListener {
            if (!mExoPlayerFullscreen) openFullscreenDialog() else closeFullscreenDialog()
        }
    }

    //create the dialog that hosts the video in full screen
    private fun initFullscreenDialog() {
        // Back inside the dialog returns the video inline instead of dismissing it;
        // setCancelable(false) stops the system cancelling the dialog with playerView still
        // inside.
        mFullScreenDialog = object : Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            override fun onBackPressed() {
                if (mExoPlayerFullscreen) closeFullscreenDialog()
            }
        }
        mFullScreenDialog.setCanceledOnTouchOutside(true)
        mFullScreenDialog.setCancelable(false)
    }

    /**
     * Registers both update sources each time the fragment becomes visible; onStop removes them,
     * so the two calls must stay paired.
     */
    override fun onStart() {
        super.onStart()
        val catalogueItemId: String  = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        catalogueItemQuery = (activity as BaseActivity).getRealmDB()!!.realm.where(
            CatalogueItem::class.java)
            .equalTo("primaryKey", catalogueItemId)
            .limit(1).findAll()
        catalogueItemQuery!!.apply {
            addChangeListener(catalogueItemChangeListener)
        }
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG, "onReceive: Received content update notification")
                val receivedId = intent.getStringExtra("id")
                // Compares ignoring case; a broadcast without an id gives null, which does not
                // match, so its progress is dropped.
                if (receivedId.equals(item!!.id, true)) {
                    val progress = intent.getIntExtra("progress", 0)
                    updateDownloadState(progress)
                }
            }
        }

        val local = IntentFilter()
        local.addAction(DownloadManager.itemStatusIntentAction)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(progressUpdateReceiver,local)
    }

    override fun onStop() {
        super.onStop()
        if (player != null) {
            // The position is read before releasePlayer, because releasing sets player to null and
            // the position would be lost.
            val progress = ((player!!.contentPosition)/1000).toInt()
            //store play time of media
            if (item != null) {
                item!!.storePlayTime(requireActivity(),progress )
            };
        }

        releasePlayer()
        catalogueItemQuery!!.removeAllChangeListeners()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(progressUpdateReceiver)
        //reset handler
        if (handler!=null && runnable != null){
            // Stopping the runnable ends the polling loop; clearing handler lets the next
            // initializePlayer create a fresh one.
            handler!!.removeCallbacks(runnable!!)
            handler = null
        }

    }

    //move the video into the full screen dialog and let the sensor pick the orientation
    private fun openFullscreenDialog() {
        (activity as BaseActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        // Saved before playerView is moved so closeFullscreenDialog can restore the inline size.
        oldWidth = playerView!!.layoutParams.width;
        oldHeight = playerView!!.layoutParams.height;
        (playerView!!.parent as ViewGroup).removeView(playerView);
        mFullScreenDialog.addContentView(playerView!!,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        );
        mExoPlayerFullscreen = true
        mFullScreenDialog.show()
    }

    //set video dimensions and orientation back to normal
    fun closeFullscreenDialog() {
        (activity as BaseActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (playerView!!.parent as ViewGroup).removeView(playerView)
        // Puts the player back in player_holder, centred, with the size saved by
        // openFullscreenDialog.
        myView!!.findViewById<FrameLayout>(R.id.player_holder).addView(playerView)
        val params = FrameLayout.LayoutParams(oldWidth, oldHeight)
        params.gravity = Gravity.CENTER
        playerView!!.layoutParams = params
        mExoPlayerFullscreen = false
        mFullScreenDialog.dismiss()
    }


    //kill video when fragment is out of field of view
    private fun releasePlayer() {
        // Releasing frees the decoder; setting player to null lets initializePlayer build a new
        // instance later.
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myView = view
        openBtn = view.findViewById(R.id.open_btn)
        val commentBtn = view.findViewById<TextView>(R.id.comment_btn)
        playerView = view.findViewById(R.id.player_view)

        downloadIcon = view.findViewById(R.id.download_btn)
        downloadBar = view.findViewById(R.id.download_progressbar)

        // like button
        likeBtn = view.findViewById(R.id.like_btn)
        // Posted so it runs after the view is attached. It scans every stored "likes" entry, and
        // when several match this item the last one decides the icon; a cleared isDeleted means
        // liked.
        likeBtn!!.post{
            val likedList = preferencesController.getFromLocalPrefs("likes")!!
            for (index in 0..likedList.size - 1){
                val item = likedList[index].item
                if(item == this.item!!.getId()) {
                    isLiked = !likedList[index].isDeleted
                    if (isLiked){
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24);
                    }else{
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24);
                    }
                }
            }
        }

        // bookmark button
        bookmarkBtn = view.findViewById(R.id.bookmark_btn)
        bookmarkBtn!!.post{
            val bookmarkedList = preferencesController.getFromLocalPrefs("bookmarks")!!
            for (index in 0..bookmarkedList.size - 1){
                val item = bookmarkedList[index].item
                if(item == this.item!!.getId()) {
                    isBookMarked = !bookmarkedList[index].isDeleted
                    if (isBookMarked){
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24);
                    }else{
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24);
                    }
                }
            }
        }

        // Toggles the like. The entry stores the item id, a UTC timestamp with a literal Z suffix
        // and the negation of the new state, the same sense the read path inverts from isDeleted.
        likeBtn!!.setOnClickListener {
            val time = TimeZone.getTimeZone("UTC")
            // Set the format to be a compact date string
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            df.setTimeZone(time);

            // Get formatted String
            val currentDate = df.format(Date())
            var prefValue : PreferencesController.PreferencesValue?
            if (isLiked){
                likeBtn!!.setImageResource(R.drawable.favorite_border_24);
                isLiked = false
                prefValue = PreferencesController.PreferencesValue(this.item!!.getId(),currentDate,!isLiked)
            }else{
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24);
                isLiked = true
                prefValue = PreferencesController.PreferencesValue(this.item!!.getId(),currentDate,!isLiked)
            }

            preferencesController.addSinglePref("likes",prefValue)
        }

        // Same toggle pattern as the like button, stored under "bookmarks".
        bookmarkBtn!!.setOnClickListener {
            val time = TimeZone.getTimeZone("UTC")
            // Set the format to be a compact date string
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            df.setTimeZone(time);

            // Get formatted String
            val currentDate = df.format(Date())
            var prefValue : PreferencesController.PreferencesValue?
            if (isBookMarked){
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24);
                isBookMarked = false
                prefValue = PreferencesController.PreferencesValue(this.item!!.getId(),currentDate,!isBookMarked)
            }else{
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24);
                isBookMarked = true
                prefValue = PreferencesController.PreferencesValue(this.item!!.getId(),currentDate,!isBookMarked)
            }

            preferencesController.addSinglePref("bookmarks",prefValue)
        }


        val title = view.findViewById<TextView>(R.id.title_txt)
        title.text = item!!.name

       status = view.findViewById<TextView>(R.id.status_txt)
        status!!.text = item!!.completionState
        (activity as BaseActivity).translateView(status!!)

        // The theme's primary colour tints the comment text and open button; the `!!` throws if
        // the app has no theme.
        val primaryColour = (activity as HomeActivity).getAgyliaApplication().getAppTheme()?.primaryColorInt

        commentBtn.setTextColor(primaryColour!! )
        // mutate gives this button its own drawable state, so the colour filter does not tint
        // other users of rounded_button.
        val openBtnBackground = resources.getDrawable(R.drawable.rounded_button).mutate()
        openBtnBackground.colorFilter = PorterDuffColorFilter(primaryColour!!, PorterDuff.Mode.SRC_IN)
        openBtn!!.background = openBtnBackground

        val description = view.findViewById<TextView>(R.id.description_txt)
        val markwon = Markwon.create(requireContext())
        // getTenCharPerLineString cuts the text into 60-character pieces and joins them with
        // nothing between, so 130 characters become 60 + 60 + 10 and come back in the same order.
        if (item!!.getDescription() != null) {
            markwon.setMarkdown(
                description,
                getTenCharPerLineString(item!!.getDescription()!!)
            );
        }

        val displayMetrics = DisplayMetrics()
        (activity as BaseActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)


        // Sizes the player in density-independent units: at density 2.0 the 500 by 250 box becomes
        // 1000 by 500 pixels.
        val density: Float = displayMetrics.density

        val layoutParams: FrameLayout.LayoutParams =
            playerView!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = (500 * density).toInt()
        layoutParams.height =  (250 * density).toInt()
        layoutParams.leftMargin = 0
        playerView!!.layoutParams = layoutParams

        // enrollmentState must run after downloadIcon and openBtn are found, because it changes
        // their visibility and click actions as well as returning the label.
        openBtn!!.text = enrollmentState(openBtn!!.text.toString())
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // Sets the initial download indicator; later progress comes from the broadcast receiver
        // registered in onStart.
        updateDownloadState(0)

        (activity as BaseActivity).translateView(openBtn!!)

        // With a signed-in user and ecommerce on, the controls start disabled, and
        // checkHasLicence's result is later passed back through this fragment's callback methods.
        val hasEcommerce = (activity as HomeActivity).getAgyliaApplication().applicationScope != null
                    && (activity as HomeActivity).getAgyliaApplication().applicationScope!!.ecommerce
        if ((activity as HomeActivity).getAgyliaApplication().userProfileInfo != null
            &&  hasEcommerce) {
            updateAccessUi(false)
            checkHasLicence()
        }
    }

    fun checkHasLicence() {
        // Passes this fragment as the UiUpdateCallback that receives the access result.
        item!!.userHasAccess((activity as BaseActivity), this)
    }

    private fun loadOnline() {
        val service = CloudContentService((activity as BaseActivity).getAgyliaApplication())
        // Passes this fragment as the CloudContentCallback; a found URL arrives in
        // foundItemDownloadUrl, which starts streaming.
        service.fetchItemDownloadUrls(item!!, this, false)
    }

    /**
     * Maps the item's download state to the icon and bar: DOWNLOADED shows the done cloud, QUEUED
     * shows the icon unchanged, PROCESSING or DOWNLOADING shows the bar at the given progress, and
     * any other state shows the download cloud. Items of type "Course" never show either.
     */
    fun updateDownloadState(progress: Int) {
        if (btnCanShow){
            if (item!!.getFriendlyType() == "Course"){
                downloadBar!!.setVisibility(View.INVISIBLE)
                downloadIcon!!.visibility = View.INVISIBLE

            }else{
                if (item!!.getParsedDownloadState()!! == DownloadState.DOWNLOADED) {
                    downloadBar!!.setVisibility(View.INVISIBLE)
                    val drawable = requireContext().resources.getDrawable(R.drawable.ic_cloud_done)
                    downloadIcon!!.background = drawable
                    downloadIcon!!.visibility = View.VISIBLE
                } else if (item!!.getParsedDownloadState()!! == DownloadState.QUEUED) {
                    downloadBar!!.setVisibility(View.INVISIBLE)
                    downloadIcon!!.visibility = View.VISIBLE

                }
                else if (item!!.getParsedDownloadState()!! == DownloadState.PROCESSING || item!!.getParsedDownloadState()!! == DownloadState.DOWNLOADING) {
                    val drawable = requireContext().resources.getDrawable(R.drawable.ic_cloud_circle)
                    downloadIcon!!.background = drawable
                    downloadIcon!!.visibility = View.INVISIBLE
                    downloadBar!!.setVisibility(View.VISIBLE)
                    downloadBar!!.setProgress(progress)
                }
                else {
                    val drawable = requireContext().resources.getDrawable(R.drawable.ic_cloud_download)
                    downloadIcon!!.background = drawable
                    downloadBar!!.setVisibility(View.INVISIBLE)
                    downloadIcon!!.visibility = View.VISIBLE
                }

                // Re-attached on every call. The icon queues a download when the item is not
                // downloaded and otherwise deletes its download folder in the background.
                downloadIcon!!.setOnClickListener {
                    if (!item!!.isDownloaded((activity as BaseActivity))) {
                        (activity as BaseActivity).getAgyliaApplication().downloadManager.addDownloadTask(item!!, false)

                    } else {
                        val task = DeleteFileTask(requireActivity().getApplicationContext())
                        task.execute(item!!.getDownloadFolder(requireActivity().getApplicationContext()), item!!)
                    }
                }
            }
        }else{
            downloadIcon!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Chooses the open button's behaviour and returns its label. For example, mode
     * "RequiredWithAdminApprover" with status "NotEnrolled" hides downloads, returns "Enrol" and
     * makes a tap enrol; with "PendingAdminApproval" the tap cancels instead and the label is
     * "Cancel". NotEnrolled with any other mode only sets the status to "Enrol", keeps the current
     * label and attaches no action.
     */
    fun enrollmentState(current: String): String {
        val enrolmentMode = item!!.getEnrolmentMode()
        val enrolmentStatus = item!!.getEnrolmentStatus()
        if (enrolmentMode == "NotRequired" ||
            enrolmentMode == "RequiredWithoutSelfEnrolment" ||
            enrolmentMode == "RequiredWithNoApproval") {
            downloadIcon!!.visibility = View.VISIBLE
            openBtn!!.setOnClickListener {
                // A tap while the player is ready is ignored, so playback is not restarted.
                if (player != null && player!!.playbackState == Player.STATE_READY) {
                    return@setOnClickListener
                }
                // When online the item always streams through loadOnline, even if downloaded;
                // offline, only a downloaded item plays, and otherwise the tap does nothing.
                if ((activity as HomeActivity).isNetworkAvailable())
                {
                    this.status!!.text = "In progress"
                    loadOnline()
                }
                else {
                    if (item!!.isDownloaded(context!!)) {
                        this.status!!.text = "In progress"
                        // For link items the file name comes from the link text after its last
                        // "video": "a/video/x" splits into "a/" and "/x", giving the path plus
                        // "/x.mp4".
                        val path = "file:///"+ item!!.getDownloadLocation(context!!)
                        if (item!!.getType()=="link"){
                            initializePlayer(
                            "$path${item!!.getLinkText().split("video").last()}.mp4",true)
                        }else{
                            initializePlayer(path,true)
                        }
                    }
                }
            }
            return current
        } else if (enrolmentStatus == "NotEnrolled" || enrolmentStatus == "PendingAdminApproval") {
            if (enrolmentMode != "RequiredWithAdminApprover" &&
                enrolmentMode != "RequiredWithDesignatedApprover") {
                this.status!!.text = "Enrol"
                return current
            }
            btnCanShow = false
            downloadIcon!!.visibility = View.INVISIBLE
            openBtn!!.visibility = View.VISIBLE
            openBtn!!.setOnClickListener {
                this.status!!.text = "Pending approval"
                enrol()
            }
            if (enrolmentStatus == "PendingAdminApproval") {
                openBtn!!.setOnClickListener {
                    stopenrol()
                }
                return "Cancel"
            }
            return "Enrol"
        } else if (enrolmentStatus == "Enrolled") {
            downloadIcon!!.visibility = View.VISIBLE
            openBtn!!.setOnClickListener {
                if (player != null && player!!.playbackState == Player.STATE_READY) {
                    return@setOnClickListener
                }
                if ((activity as HomeActivity).isNetworkAvailable())
                {
                    loadOnline()
                }
                else {
                    if (item!!.isDownloaded(context!!)) {
                        val path = "file:///"+ item!!.getDownloadLocation(context!!)
                        initializePlayer(if (item!!.getType()=="link") "$path${item!!.getLinkText().split("video").last()}.mp4" else path,true)
                    }
                }
            }
            return current
        } else {

            downloadIcon!!.visibility = View.INVISIBLE
            openBtn!!.setOnClickListener {
                stopenrol()
            }
            return " Cancel enrolment"
        }
    }


    /**
     * A successful non-empty list shows the button with a count, for example "3 attachments" or "1
     * attachment", and fills the bottom sheet. An empty successful list leaves the button as it
     * is, while an error or a failed request hides it.
     */
    fun lookForAttachment(){
        val endpoint = PAPIEndpoint((activity as HomeActivity).getAgyliaApplication())
        endpoint.GetAttachments(item!!.getId(), object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                if (response.isSuccessful){
                    if (!(response.body() as List<Attachment>).isEmpty()){
                        binding.attachmentBtn.visibility = View.VISIBLE
                        if ((response.body() as List<Attachment>).size > 1){
                            binding.attachmentBtn.text = (response.body() as List<Attachment>).size.toString() + " attachments"
                        }else{
                            binding.attachmentBtn.text = (response.body() as List<Attachment>).size.toString() + " attachment"
                        }

                        attachmentBottomSheet!!.populateAdaptor(response.body() as List<Attachment>, item!!.getId())
                        binding.attachmentBtn.setOnClickListener {
                            attachmentBottomSheet!!.show((activity as BaseActivity).getSupportFragmentManager(), "ModalBottomSheet");
                        }
                    }
                }else{
                    binding.attachmentBtn.visibility = View.INVISIBLE
                }
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                binding.attachmentBtn.visibility = View.INVISIBLE
            }
        })
    }

    fun enrol() {
        val endpoint = PAPIEndpoint((activity as HomeActivity).getAgyliaApplication())
        // The enrolment context joins the scope host, item id and user reference with colons;
        // either `!!` throws when there is no scope or no profile.
        val context = (activity as HomeActivity).getAgyliaApplication().applicationScope!!.host +
                ":"+ item!!.getId()+":"+(activity as HomeActivity).getAgyliaApplication().userProfileInfo!!.getRef();
        endpoint.enrol((activity as HomeActivity).getAgyliaApplication().userProfileInfo!!.username,context, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // A response that arrives after the fragment has left its activity is dropped.
                val host = activity as? HomeActivity ?: return
                if (response.isSuccessful){
                    // On success the button switches to cancelling, and the catalogue is reloaded
                    // so the item's enrolment fields refresh.
                    openBtn!!.text = "Cancel"
                    openBtn!!.setOnClickListener {
                        stopenrol()
                    }
                    host.getCatalogue()
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // The button keeps its action, so the request can be made again
            }
        })
    }

    fun stopenrol() {
        val endpoint = PAPIEndpoint((activity as HomeActivity).getAgyliaApplication())
        // Uses the same host:item:user context as enrol, so both calls refer to one enrolment.
        val context = (activity as HomeActivity).getAgyliaApplication().applicationScope!!.host +
                ":"+ item!!.getId()+":"+(activity as HomeActivity).getAgyliaApplication().userProfileInfo!!.getRef();
        endpoint.unenrolLearner((activity as HomeActivity).getAgyliaApplication().userProfileInfo!!.username,context, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                val host = activity as? HomeActivity ?: return
                if (response.isSuccessful){
                    // On success the button switches back to enrolling, and the catalogue is
                    // reloaded.
                    openBtn!!.text = "Enrol"
                    openBtn!!.setOnClickListener {
                        enrol()
                    }
                    host.getCatalogue()
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // The button keeps its action, so the request can be made again
            }
        })
    }


    fun getTenCharPerLineString(text: String): String {
        val numChar = 60
        var str = text
        var newString = ""
        var subStr: String
        while (str.length > numChar) {
            subStr = str.substring(0, numChar)
            newString = newString + subStr
            str = str.substring(numChar)
        }
        subStr = str.substring(0)
        newString = newString + subStr
        return newString
    }

    override fun publishProgress(progress: Int) {}

    override fun downloadStopped() {

    }

    //catch a new link
    //play video from the link
    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
        // The launch URL from the service is played as a stream.
        initializePlayer(requestResponse.getLaunchUrl(),false)
    }

    override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    /**
     * Shows the text passed back by a callback in the status field.
     */
    override fun returnStringValue(value: String) {
        this.status!!.text = value
    }


    /**
     * Returns early once the binding is gone, as this can be called back after the view is
     * destroyed. Without access, the download and attachment controls are hidden and the open
     * button is greyed and disabled; with access they return, the attachment button only when
     * hasAttachments is set.
     */
    override fun updateAccessUi(hasAccess: Boolean) {
        if (_binding == null){
            return
        }
        if (!hasAccess) {
            downloadIcon!!.visibility = View.INVISIBLE
            binding.attachmentBtn.visibility = View.INVISIBLE
            val openBtnBackground = resources.getDrawable(R.drawable.grey_rounded_button).mutate()
            openBtn!!.background = openBtnBackground
            openBtn!!.isEnabled = false;
        }
        else
        {
            downloadIcon!!.visibility = View.VISIBLE
            if (hasAttachments){
                binding.attachmentBtn.visibility = View.VISIBLE
            }
            val openBtnBackground = resources.getDrawable(R.drawable.rounded_button).mutate()
            openBtn!!.background = openBtnBackground
            openBtn!!.isEnabled = true;
        }
    }


}
