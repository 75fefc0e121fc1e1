/*
 * Shows the signed-in user's profile fields as an editable list and sends changed values to the
 * server. onCreate reads the profile and the field definitions from the arguments. onViewCreated
 * builds the adaptor, giving it this fragment and the registerValues map, and attaches it with a
 * vertical layout. updateUserValue posts values under the user's username. On success it merges
 * them into the application's stored profile, saves that profile, and asks open ProfileFragment
 * and AccountDialogFragment screens to re-read it. Errors go to the login controller's result
 * page.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.EditProfileAdaptor
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.LoginFlow.Register.UpdateUserBody
import com.obvotec.agylia.agylia.databinding.EditProfileFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileFragment : Fragment() {
    /**
     * Set only from the "userProfile" argument. Both update methods need it non-null, with a
     * String "username" in its profile map, or they throw.
     */
    var user: UserProfile? = null
    private lateinit var editListAdaptor: EditProfileAdaptor
    var act: BaseActivity? = null
    /**
     * Passed to the adaptor as is. Being a LinkedHashMap, it keeps entries in insertion order.
     */
    private var registerValues = LinkedHashMap<String, Any>()
    var fields: Field? = null
    private var _binding: EditProfileFragmentBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, user and fields stay null, and setAdaptor falls back to an empty
        // Field().
        if (arguments != null) {
            user = requireArguments().getSerializable("userProfile") as UserProfile?
            fields = requireArguments().getSerializable("fields") as Field?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditProfileFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        // Kept because updateUserValue and its callback dereference it with !!, so the fragment
        // must sit in a BaseActivity.
        act = activity as BaseActivity?
        setAdaptor()
        binding.fieldsList.adapter = editListAdaptor
        val manager = LinearLayoutManager(context)
        binding.fieldsList.layoutManager = manager
    }

    fun setAdaptor() {
        // Must run before the adapter is attached in onViewCreated; with no fields loaded the list
        // is empty.
        editListAdaptor =
            EditProfileAdaptor(requireContext(), user, this, fields ?: Field(), registerValues)
    }

    fun updateUserValue(values: HashMap<String, Any>) {
        // The cast makes a LinkedHashMap a precondition: any other HashMap passed in throws
        // ClassCastException before the request is sent.
        val body = UpdateUserBody(values as LinkedHashMap<String, Any>, user!!.profile["username"] as String)
        val agyliaApplication = act!!.application as AgyliaApplication
        val currentApplication = requireActivity().application as AgyliaApplication
        val papiEndpoint = PAPIEndpoint(currentApplication)
        papiEndpoint.updateUser(body, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                // The local and stored profile take the values only once the server has them; a
                // refusal shows why, as a transport error does.
                if (response.isSuccessful) {
                    // putAll replaces only the keys sent. For example, sending {"city": "Oslo"}
                    // changes city and leaves every other profile key as it was.
                    val userProfileInfo = currentApplication.userProfileInfo!!
                    userProfileInfo.profile.putAll(values)
                    agyliaApplication.userProfileService.updateUser(userProfileInfo)
                    val navHostFragment =
                        act!!.supportFragmentManager.fragments[0] as NavHostFragment
                    var profileFragment: ProfileFragment? = null
                    // Scans the children of the activity's first fragment, which the cast above
                    // requires to be a NavHostFragment. Every AccountDialogFragment is refreshed,
                    // but only the last ProfileFragment found is kept.
                    for (f in act!!.supportFragmentManager.fragments[0].childFragmentManager.fragments) {
                        if (f is ProfileFragment) {
                            profileFragment = f
                        }
                        if (f is AccountDialogFragment) {
                            f.checkUserInfo()
                        }
                    }
                    profileFragment?.checkUserInfo()
                    act!!.forceUpdateUser = true
                } else {
                    (activity as? BaseActivity ?: return).loginController.showSignupResultPage(response.errorBody()?.string() ?: response.message())
                }
            }

            // Returns silently when the fragment is no longer attached to a BaseActivity.
            override fun onFailure(call: Call<Void?>, t: Throwable) {
                (activity as? BaseActivity ?: return).loginController.showSignupResultPage(t.toString())
            }
        })
    }

    /**
     * Sends the same kind of request as updateUserValue, but success changes nothing locally, and
     * a server refusal shows nothing. Only transport failures reach the result page.
     */
    fun updateUserLocation(values: LinkedHashMap<String, Any>) {
        val body = UpdateUserBody(values, user!!.profile["username"] as String)
        // Throws if the fragment is detached, since a null application fails the cast.
        val agyliaApplication = (activity?.application as AgyliaApplication)

        val papiEndpoint = PAPIEndpoint(agyliaApplication)
        papiEndpoint.updateUser(body, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if (response.isSuccessful) {

                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                (activity as? BaseActivity ?: return).loginController.showSignupResultPage(t.toString())
            }
        })
    }
}
