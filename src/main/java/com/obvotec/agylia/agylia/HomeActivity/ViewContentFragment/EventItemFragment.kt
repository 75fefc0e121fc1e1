/*
 * Shows one catalogue event item: its title, image, markdown description, a list of sessions, like
 * and bookmark toggles, an attachment button and a register-interest button. The item is loaded
 * from Realm by the id in the fragment's arguments, and a change listener on that query calls
 * bindItem again whenever the stored item changes. Tapping a session runs tapSession, which checks
 * the enrolment rules and opens EnrolActionDialogFragment; the dialog's answer comes back through
 * onPerformEnrolAction, which calls the endpoint and syncs statements, and onStatementSyncComplete
 * then refreshes the catalogue and rebinds. registerInterest and the enrolment call share the
 * pendingRequest flag, which keeps the register button disabled while a request is in flight. Like
 * and bookmark state is kept in local preferences as values that carry a timestamp.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Session
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.RealmDB
import com.obvotec.agylia.agylia.databinding.EventItemFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.squareup.picasso.Picasso

import io.noties.markwon.Markwon
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import io.realm.Sort

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements UpdateCatalogueCallback so a statement sync can report back through
 * onStatementSyncComplete, and EnrolActionDialogListener so the enrol dialog can hand its chosen
 * action to onPerformEnrolAction.
 */
class EventItemFragment :
    Fragment(),
    CatalogueService.UpdateCatalogueCallback,
    EnrolActionDialogFragment.EnrolActionDialogListener {

    /**
     * Non-null view of _binding. It is valid only after onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!
    private var _binding: EventItemFragmentBinding? = null

    private lateinit var realmDB: RealmDB
    private lateinit var itemQuery: RealmResults<CatalogueItem>
    private var item: CatalogueItem? = null

    private lateinit var sessionsAdapter: EventSessionsAdapter

    /**
     * Set to true while a register-interest or enrolment call is outstanding. bindItem ANDs its
     * negation into the register button's enabled state, so the button cannot be pressed twice.
     */
    private var pendingRequest = false

    /**
     * Hold the session and action of the most recent enrolment request made in
     * onPerformEnrolAction.
     */
    lateinit var sessionToUpdate: Session
    private var action = ""

    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    /**
     * isLiked and isBookMarked mirror the stored preference. The posted checks below set them, and
     * each click flips them.
     */
    var isLiked: Boolean = false
    var isBookMarked: Boolean = false
    private lateinit var preferencesController: PreferencesController
    var attachmentBottomSheet: AttachmentBottomSheet? = null

    private lateinit var titleTextView: TextView
    private lateinit var headingImageView: ImageView
    private lateinit var descriptionTextView: TextView
    private lateinit var registerInterestButton: Button
    private lateinit var downloadBtn: View
    private lateinit var itemsRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EventItemFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferencesController = (activity as (HomeActivity)).preferencesController!!

        attachmentBottomSheet = AttachmentBottomSheet()
        titleTextView = view.findViewById(R.id.title_txt)
        headingImageView = view.findViewById(R.id.expandedImage)
        descriptionTextView = view.findViewById(R.id.description_txt)
        registerInterestButton = view.findViewById(R.id.button_event_register_interest)
        itemsRecyclerView = view.findViewById(R.id.sessions_list)
        downloadBtn = view.findViewById(R.id.download_btn)

        downloadBtn.visibility = View.INVISIBLE

        likeBtn = view.findViewById(R.id.like_btn)
        // post defers this block until after onViewCreated returns, by which time item has been
        // assigned from Realm further down, so item!!.id can be read. If several stored entries
        // match the item, the last one decides the icon, and an entry marked deleted shows as not
        // liked.
        likeBtn!!.post {
            val likes = preferencesController.getFromLocalPrefs("likes")!!
            for (i in 0 until likes.size) {
                if (likes[i].item == item!!.id) {
                    isLiked = !likes[i].isDeleted
                    if (isLiked) {
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                    } else {
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                    }
                }
            }
        }

        bookmarkBtn = view.findViewById(R.id.bookmark_btn)
        // Same deferred lookup as for likes, here against the "bookmarks" preference list.
        bookmarkBtn!!.post {
            val bookmarks = preferencesController.getFromLocalPrefs("bookmarks")!!
            for (i in 0 until bookmarks.size) {
                if (bookmarks[i].item == item!!.id) {
                    isBookMarked = !bookmarks[i].isDeleted
                    if (isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    } else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
            }
        }

        // The click listener writes the new state as a UTC timestamp in the form
        // yyyy-MM-ddTHH:mm:ssZ. The third argument is !isLiked taken after the flip, so it acts as
        // a deleted flag. For example, clicking a liked item sets isLiked to false and stores (id,
        // now, true), which the lookup above reads back as not liked.
        likeBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
            dateFormat.setTimeZone(tz)

            if (isLiked) {
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false
                preferencesController.addSinglePref("likes", PreferencesController.PreferencesValue(item!!.id, dateFormat.format(
                    Date()
                ), !isLiked))
            } else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true
                preferencesController.addSinglePref("likes", PreferencesController.PreferencesValue(item!!.id, dateFormat.format(
                    Date()
                ), !isLiked))
            }
        }

        // Mirrors the like toggle. Removing a bookmark stores a deleted flag of true, and adding
        // one stores false.
        bookmarkBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            dateFormat.setTimeZone(tz)

            if (isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false
                preferencesController.addSinglePref("bookmarks", PreferencesController.PreferencesValue(
                    item!!.id,
                    dateFormat.format(Date()),
                    !isBookMarked
                ))
            } else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true
                preferencesController.addSinglePref("bookmarks", PreferencesController.PreferencesValue(
                    item!!.id,
                    dateFormat.format(Date()),
                    !isBookMarked
                ))
            }
        }

        itemsRecyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        itemsRecyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // The item must already be stored in Realm under the id passed in the arguments, because
        // index 0 of the query is read directly.
        realmDB = (activity as BaseActivity).realmDB!!

        val itemId = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        itemQuery = realmDB.getCatalogueItemQuery(itemId)
        item = realmDB.getCatalogueItemQuery(itemId)[0]

        // If the item is removed from Realm, results is empty and item becomes null. bindItem then
        // returns without touching the views.
        itemQuery.addChangeListener(
            OrderedRealmCollectionChangeListener<RealmResults<CatalogueItem>>
            { results, changeSet ->
                item = results.firstOrNull()
                bindItem()
            }
        )
        bindItem()
        lookForAttachment()
    }

    /**
     * Detaching the listener here stops Realm updates from calling bindItem after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        itemQuery.removeAllChangeListeners()
    }

    /**
     * bindItem is called from Realm changes, network callbacks and sync completion, so the isAdded
     * check skips work once the fragment is detached. Each call builds a new sessions adapter.
     */
    private fun bindItem() {
        if(item == null || !isAdded) return
        titleTextView.text = item?.name
        Picasso.get().load(item?.thumbnailUrl).fit().centerCrop().into(headingImageView)
        val markwon = Markwon.create(requireContext())
        if(item?.description != null) markwon.setMarkdown(descriptionTextView, item?.description!!)
        // Keeps sessions that end now or later, plus any with attended or attending status
        // whatever their dates, with the latest start first. For example, a session that ended
        // yesterday with status attending is still listed, while one that ended yesterday with
        // another status is dropped.
        val sessions  = item?.sessions?.where()?.greaterThanOrEqualTo("endDate", Date())
            ?.or()?.equalTo("status", Session.SESSIONSTATE_ATTENDED)
            ?.or()?.equalTo("status", Session.SESSIONSTATE_ATTENDING)
            ?.sort("startDate", Sort.DESCENDING)
            ?.findAll()?.toList()
        sessionsAdapter = EventSessionsAdapter(this, sessions ?: ArrayList<Session>())
        itemsRecyclerView.adapter = sessionsAdapter

        // When interest is already pending admin approval, the button is greyed out, relabelled
        // and has its click handler removed. Otherwise it is enabled only for a signed-in user.
        if (item?.enrolmentStatus.equals(CatalogueItem.ENROLMENT_PENDING_ADMIN)) {
            registerInterestButton.isEnabled = false
            registerInterestButton.setText(R.string.interest_registered)
            registerInterestButton.setBackgroundColor((activity as HomeActivity).resources.getColor(R.color.materialGrey300))
            registerInterestButton.setTextColor(Color.BLACK)
            registerInterestButton.setOnClickListener(null)
        } else {
            registerInterestButton.isEnabled = (activity?.application as AgyliaApplication).userProfileService.isSignedIn()
            registerInterestButton.setText(R.string.register_interest)
            registerInterestButton.setOnClickListener { registerInterest() }
        }
        // Applied after both branches, so an outstanding request disables the button whatever the
        // enrolment state.
        registerInterestButton.isEnabled = registerInterestButton.isEnabled && pendingRequest == false
        (activity as BaseActivity).translateView(registerInterestButton)
    }

    /**
     * Setting pendingRequest and rebinding disables the button before the request goes out. Both
     * outcomes clear the flag and rebind. A successful response also syncs statements with no
     * callback, so onStatementSyncComplete does not run for this path.
     */
    private fun registerInterest() {
        pendingRequest = true
        bindItem()
        val appContext = (activity as BaseActivity).agyliaApplication
        val endpoint = PAPIEndpoint(appContext)
        endpoint.RegisterInterest(
            appContext.userProfileService.userUID,
            item?.id!!,
            object : Callback<Void>{
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    pendingRequest = false
                    bindItem()
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    pendingRequest = false
                    appContext.catalogueService.syncStatements(null)
                    bindItem()
                }

            }
        )
    }

    fun tapSession(sessionId: String) {
        // Enrolment changes are refused silently when any rule below fails: signed out, no
        // self-enrolment, a finished session, no seats for a new booking, a session already
        // started or past its enrolment deadline.
        val session  = item?.sessions?.where()?.equalTo("id", sessionId)?.findFirst() ?: return
        if (!(activity?.application as AgyliaApplication).userProfileService.isSignedIn()) return
        if (item?.enrolmentMode == CatalogueItem.ENROLMENT_MODE_NO_SELF_ENROLMENT) return
        if (session.status == Session.SESSIONSTATE_ATTENDED) return
        if (session.status == Session.SESSIONSTATE_NOT_ATTENDED) return
        // The seat check blocks only new bookings. An enrolled user can still ask to cancel when
        // availableSeats is 0.
        if (session.availableSeats == 0 && session.enrolment == CatalogueItem.ENROLMENT_NOT_ENROLLED) return
        if (session.startDate!!.before(Date())) return
        if(session.enrolmentDeadline!!.before(Date())) return
        // An attending session can no longer be cancelled once its cancellation deadline has
        // passed.
        if(session.status == Session.SESSIONSTATE_ATTENDING && session.cancellationDeadline!!.before(
                Date()
            )) {
            return
        }

        // The dialog offers the opposite of the current enrolment. A not-enrolled session asks for
        // ENROLMENT_ENROLLED, and any other enrolment value asks for ENROLMENT_NOT_ENROLLED, shown
        // to the user as a cancellation.
        val actionKey = if (session.enrolment == CatalogueItem.ENROLMENT_NOT_ENROLLED) {
            CatalogueItem.ENROLMENT_ENROLLED
        } else {
            CatalogueItem.ENROLMENT_NOT_ENROLLED
        }
        val dialog = EnrolActionDialogFragment()

        val args = Bundle()
        args.putString("sessionId", sessionId)
        args.putString("actionKey", actionKey)

        if (actionKey == CatalogueItem.ENROLMENT_ENROLLED) {
            args.putString("message", context?.getString(R.string.enrol_message))
            args.putString("positiveAction", context?.getString(R.string.enrol))
        } else {
            args.putString("message", context?.getString(R.string.cancel_enrolment_message))
            args.putString("positiveAction", context?.getString(R.string.cancel_enrolment))
        }

        dialog.setArguments(args)
        // Sets this fragment as the dialog's target, which gives the dialog a route back to this
        // fragment.
        dialog.setTargetFragment(this, 0)
        dialog.show(requireFragmentManager(), "EnrolActionDialogFragment")
    }


    /**
     * The session is looked up again by id, and nothing happens if it is no longer among the
     * item's sessions. A failed call syncs statements with no callback. A successful one passes
     * this fragment, so onStatementSyncComplete refreshes the catalogue afterwards.
     */
    override fun onPerformEnrolAction(sessionId: String, action: String) {
        val foundSession = item?.sessions?.where()?.equalTo("id", sessionId)?.findFirst() ?: return
        sessionToUpdate = foundSession
        pendingRequest = true
        bindItem()
        val appContext = (activity as BaseActivity).agyliaApplication
        val endpoint = PAPIEndpoint(appContext)
        this.action = action
        endpoint.UpdateUserSessionEnrolment(
            appContext.userProfileService.userUID,
            sessionId,
            this.action,
            object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    pendingRequest = false
                    bindItem()
                    appContext.catalogueService.syncStatements(null)
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    pendingRequest = false
                    appContext.catalogueService.syncStatements(this@EventItemFragment)
                    bindItem()
                }
            }
        )
    }

    /**
     * Needs item to be set, and it is called at the end of onViewCreated after item is loaded. The
     * attachment button becomes visible only when a successful response holds at least one
     * attachment. A successful but empty list leaves the button's visibility unchanged.
     */
    fun lookForAttachment() {
        val appContext = (activity as HomeActivity).agyliaApplication
        val endpoint = PAPIEndpoint(appContext)
        endpoint.GetAttachments(
            item!!.id,
            object : Callback<List<Attachment>> {
                override fun onFailure(call: Call<List<Attachment>>, t: Throwable) {
                    binding.attachmentBtn.visibility = View.INVISIBLE
                }

                override fun onResponse(call: Call<List<Attachment>>, response: Response<List<Attachment>>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.isNotEmpty()) {
                            binding.attachmentBtn.visibility = View.VISIBLE

                            // The label is pluralised from the count. One attachment gives "1
                            // attachment" and three give "3 attachments".
                            if (response.body()!!.size > 1) {
                                binding.attachmentBtn.text = response.body()!!.size.toString() + " attachments"
                            } else {
                                binding.attachmentBtn.text = response.body()!!.size.toString() + " attachment"
                            }

                            // The bottom sheet is filled before the click listener is set, so
                            // opening it shows the list that was just fetched.
                            attachmentBottomSheet!!.populateAdaptor(response.body()!!, item!!.id)

                            binding.attachmentBtn.setOnClickListener {
                                attachmentBottomSheet!!.show(
                                    (activity as BaseActivity).supportFragmentManager,
                                    "ModalBottomSheet"
                                )
                            }
                        }
                    } else {
                        binding.attachmentBtn.visibility = View.INVISIBLE
                    }
                }
            }
        )
    }

    /**
     * Runs only after a successful sync. If the fragment is no longer attached to a HomeActivity,
     * it returns early. Otherwise it reloads the catalogue and rebinds the item.
     */
    override fun onStatementSyncComplete(success: Boolean) {
        if(success) {
            val activity = activity as? HomeActivity ?: return
            activity.getCatalogue()
            bindItem()
        }
    }

    companion object {
        /**
         * Argument key for the catalogue item id. onViewCreated reads it with getSerializable and
         * casts the value to String.
         */
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"
    }
}
