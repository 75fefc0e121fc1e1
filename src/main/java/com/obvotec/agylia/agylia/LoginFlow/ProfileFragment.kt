/*
 * Shows the signed-in user's name, email, avatar and profile-field rows, and reloads the profile
 * and the field definitions on pull-to-refresh. A refresh is a chain of callbacks: startSync calls
 * fetchUpdatedUserInfo, which saves the fetched profile and calls fetchUpdatedFieldsInfo, which
 * stores new field definitions on the application and calls getProfileFields, then getImage and
 * checkUserInfo, ending in showFields. The field list lives on AgyliaApplication and is held here
 * by reference, so the filtering and renaming done here change it for every reader. The edit
 * button passes userProfile and field to the edit screen, so checkUserInfo must fill userProfile
 * before any click.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.ProfileFragmentLayoutBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.obvotec.agylia.agylia.util.Logger
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import de.hdodenhof.circleimageview.CircleImageView

import java.util.LinkedHashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : Fragment() {

    private var _binding: ProfileFragmentLayoutBinding? = null
    /**
     * Reading this before onCreateView has set _binding throws, because the getter asserts
     * non-null.
     */
    private val binding get() = _binding!!

    /**
     * Rebuilt on every showFields call from the current userProfile and field list.
     */
    internal lateinit var adaptor: ProfileFieldsAdaptor
    /**
     * After getProfileFields this is the same object as AgyliaApplication.fields; it stays null
     * while the application has no fields.
     */
    var field: Field? = null
    /**
     * Set in onViewCreated when the fragment was opened with a go_to_edit argument; onResume
     * consumes it once.
     */
    var editProfile = false
    /**
     * Filled by checkUserInfo only while the user is signed in; the edit handler and showFields
     * both read it, so neither may run before it is set.
     */
    lateinit var userProfile: UserProfile
    /**
     * Emptied at the start of each refresh.
     */
    internal var map = LinkedHashMap<UserProfile, ProfileField>()

    /**
     * Counts avatar taps for the fragment's lifetime and is never reset, so once past five every
     * later tap enters the gesture branch.
     */
    private var touches = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ProfileFragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pulling down starts the network refresh chain described in startSync.
        binding.swipeRefresh.setOnRefreshListener { startSync() }
        // Draws the screen at once from the fields and profile already stored, before any network
        // request.
        getProfileFields()
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        // Without edit permission the button is hidden and no click listener is attached, so the
        // simulated click in onResume does nothing.
        if ((activity as BaseActivity).canEditProfile()) {
            binding.editBtn.setOnClickListener { v ->
                Log.i(
                    "ProfileFragment",
                    "onRefresh called from SwipeRefreshLayout"
                )
                val args = Bundle()
                args.putSerializable("userProfile", userProfile)
                // field is null when the application has no fields loaded, and then null is
                // passed.
                args.putSerializable("fields", field)
                findNavController().navigate(
                    R.id.action_profileFragment2_to_editProfileFragment,
                    args,
                )
            }
        } else {
            binding.editBtn.visibility = View.INVISIBLE
        }
        if(arguments!=null && requireArguments().containsKey("go_to_edit")){
            editProfile = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs before the simulated click so userProfile is set when the edit handler serialises
        // it.
        checkUserInfo()
        if(editProfile){
            // Removing the key and clearing the flag makes the jump to the edit screen happen
            // once, not on every return to this fragment.
            requireArguments().remove("go_to_edit")
            editProfile = false
            binding.editBtn.callOnClick()
        }
        // The host sets forceUpdateUser to ask this screen to offer a catalogue refresh after the
        // profile changed.
        if((activity as BaseActivity).forceUpdateUser){
            (activity as BaseActivity).controller.let {
                showUpdatedUser()
            }
        }
    }

    /**
     * The chain ends in showFields, which stops the refresh indicator; a request that fails or is
     * refused stops it where the chain ends.
     */
    fun startSync() {
        Log.i("ProfileFragment", "onRefresh called from SwipeRefreshLayout")
        map.clear()
        fetchUpdatedUserInfo()
    }

    fun fetchUpdatedUserInfo() {
        val application = requireActivity().application as AgyliaApplication
        // When no one is signed in there is nothing to fetch, so the refresh indicator stops here.
        if (application.userProfileService.isSignedIn) {
            val papiEndpoint = PAPIEndpoint(application)
            val userName: String = application.userProfileService.username
            papiEndpoint.GetUserProfile(
                userName,
                object : Callback<UserProfile> {
                    override fun onResponse(
                        call: Call<UserProfile>,
                        response: Response<UserProfile>
                    ) {
                        // The screen may be gone by now, with nothing left to show the answer on.
                        if (view == null) return
                        if (response.isSuccessful) {
                            // The fields request starts only after the new profile is saved, so
                            // the rows are rebuilt against the updated profile.
                            application.userProfileService.saveUserProfileInfo(response.body()!!)
                            fetchUpdatedFieldsInfo()
                        } else {
                            binding.swipeRefresh.isRefreshing = false
                        }
                    }

                    override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                        Logger.getInstance().createFlurryLog(
                            "HomeActivityController",
                            "Failed to fetch user information",
                            userName
                        )
                        binding.swipeRefresh.isRefreshing = false
                    }
                }
            )
        } else {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    fun fetchUpdatedFieldsInfo() {
        val application = requireActivity().application as AgyliaApplication
        val papiEndpoint = PAPIEndpoint(application)
        papiEndpoint.GetProfileFields(
            object : Callback<Field> {
                override fun onResponse(call: Call<Field>, response: Response<Field>) {
                    if (view == null) return
                    // The shared list is emptied only once the new one is in, so a failed
                    // refresh keeps the rows.
                    if (response.isSuccessful) {
                        field?.fields?.clear()
                        application.fields = response.body()
                        // Rebuilds the rows from the new definitions, which in the end also stops
                        // the refresh indicator.
                        getProfileFields()
                    } else {
                        binding.swipeRefresh.isRefreshing = false
                    }
                }

                override fun onFailure(call: Call<Field>, t: Throwable) {
                    binding.swipeRefresh.isRefreshing = false
                }
            }
        )
    }

    fun getImage(view: View) {
        val imageButton = view.findViewById(R.id.user_img) as CircleImageView
        // Hidden developer gesture: more than five taps on the avatar
        imageButton.setOnClickListener {
            touches++
            if (touches > 5) {
                val baseContext = context as BaseActivity
                val application = baseContext.agyliaApplication
                val clipboard =
                    baseContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("simple text", application.fbToken)
                Toast.makeText(context, "Firebase to clipboard", Toast.LENGTH_LONG)
            }
        }
        val application = activity?.application as AgyliaApplication
        val avatarService = AvatarService()
        // The URL is built from the stored profile's email and the view's height as it is at this
        // moment.
        val avatar = avatarService.getProfileImageURL(
            application.userProfileService.userProfileFromRealm!!.email,
            imageButton.height
        )
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // Palette generation is asynchronous, so the bitmap appears only when its callback
                // runs; the palette itself is not read.
                val builder = Palette.from(bitmap!!)
                builder.generate { palette ->
                    imageButton.setImageBitmap(bitmap)
                }
            }

            // On a failed load the view keeps whatever image it already shows.
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }

        // Picasso calls the target's methods when the load finishes.
        Picasso.get().load(avatar).into(target)
    }

    fun getProfileFields() {
        val application = this.activity?.application as AgyliaApplication

        field = application.fields
        if (field != null) {
            // Mail is taken out of the rows; the address is shown separately in emailTxt.
            field!!.fields.removeAll { it.name == "mail" }
            // Map directory attribute names to the names used for display
            for (f in field!!.fields) {
                when (f.name) {
                    "givenName" -> {
                        f.name = "forename"
                    }
                    "sn" -> {
                        f.name = "surname"
                    }
                    "cn" -> {
                        f.name = "name"
                    }
                    else -> {
                    }
                }
            }
        }
        // Network callbacks reach this only while the view is there.
        val view = requireView()
        // Reloads the avatar and then shows the profile and the field rows.
        getImage(view)
        checkUserInfo()
    }

    fun checkUserInfo() {
        val application = requireActivity().application as AgyliaApplication
        if (application.userProfileService.isSignedIn) {
            // The profile comes from local storage, which fetchUpdatedUserInfo has already updated
            // during a refresh.
            userProfile = (activity as BaseActivity).getUserProfileFromRealm()!!
            userProfile.addChangeListener<UserProfile?> { Log.v("CHANGE", "CHANGED") }
            showFields()
            // With forname Ann and surname Lee the header reads "Ann Lee".
            val fullName: String = userProfile.forname + " " + userProfile.surname
            val email: String = userProfile.email
            binding.nameTxt.setText(fullName)
            binding.emailTxt.setText(email)
        }
    }

    fun showFields() {
        val layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(
            binding.profileFields.context,
            layoutManager.orientation
        )
        binding.profileFields.addItemDecoration(dividerItemDecoration)
        // Without a loaded field list the adaptor gets an empty list, so the header still shows
        // but there are no rows.
        adaptor = ProfileFieldsAdaptor(
            activity as BaseActivity,
            userProfile,
            field?.fields ?: ArrayList()
        )
        binding.profileFields.adapter = adaptor
        binding.profileFields.layoutManager = layoutManager
        // Stopping the indicator here ends every refresh chain that got this far.
        binding.swipeRefresh.isRefreshing = false
    }

    fun showUpdatedUser() {
        // The dialog appears only when the host is a HomeActivity; under any other activity
        // nothing is shown.
        if (context is HomeActivity) {
            val homeActivity = context as HomeActivity
            val dialogBuilder = AlertDialog.Builder(homeActivity)
            val dialog = dialogBuilder.setTitle("Profile Updated")
                .setMessage("We have updated your profile, you may need to refresh your catalogue. Would you like to refresh now?")
                .setPositiveButton("Refresh") { dialog, id ->
                    homeActivity.forceUpdateUser = true
                    refreshCatalogue()
                }.setNeutralButton("Cancel ") { dialog, id ->
                    homeActivity.forceUpdateUser = false
                }
                .setOnDismissListener { homeActivity.forceUpdateUser = false }.create()

            // AlertDialog dismisses itself after any button press, so the dismiss listener runs
            // last and leaves forceUpdateUser false, and the next onResume does not show the
            // dialog again.
            dialog.show()
        }
    }

    fun refreshCatalogue() {
        val application = this.requireActivity().application as AgyliaApplication
        application.catalogueService.syncStatements(object :
            CatalogueService.UpdateCatalogueCallback {
            override fun onStatementSyncComplete(isUpdated: Boolean) {
                // A toast appears only when the sync reports a change; otherwise the user sees
                // nothing.
                if (isUpdated) {
                    Toast.makeText(context, "Refresh complete", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
