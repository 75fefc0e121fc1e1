/*
 * Shows the account menu: onCreate reads user-info/order.txt from the app's files directory into a
 * list of labels. onCreateView inflates the layout, connects each button to the activity's
 * LoginController, hides optional buttons according to the application config and fills in the
 * user's name and avatar. onViewCreated translates every text view under the parent container and,
 * if the go_to_edit argument is present, jumps straight to the profile screen. onResume then shows
 * the labels from the file in a list.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.LogoutDialogLayoutBinding
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class AccountDialogFragment : Fragment() {

    /**
     * Taken from the hosting BaseActivity in onCreateView; the click handlers and the
     * ConfigAdaptor built in onResume all rely on it being set there first.
     */
    internal lateinit var loginController: LoginController
    /**
     * One label per line of order.txt; it stays empty when the file cannot be read, which gives an
     * empty list.
     */
    internal var buttons = ArrayList<String>()

    /**
     * Argument key checked in onViewCreated, and also the key of the Boolean passed on to the
     * profile screen.
     */
    val goToEdit = "go_to_edit"

    private var _binding: LogoutDialogLayoutBinding? = null

    companion object {
        private const val TAG = "AccountDialogFragment"
    }

    /**
     * Non-null only once onCreateView has inflated the layout; reading it earlier throws.
     */
    private val binding get() = _binding!!

    private fun getArrayOfStrings(): ArrayList<String> {
        // Read from the text file and store each line as an entry in
        // the array of strings
        val lines = ArrayList<String>()

        // With no activity attached, the null prefix is joined as the text "null", so the open
        // below fails and the IOException handler in onCreate catches it.
        val path = activity?.filesDir?.absolutePath + "/user-info/" + "order.txt"

        val inputStream = BufferedReader(FileReader(path))
        var line = inputStream.readLine()
        // Stops when readLine returns null at end of file; blank lines are kept as empty labels.
        while (line != null) {
            lines.add(line)
            line = inputStream.readLine()
        }
        inputStream.close()
        return lines
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or unreadable file is only logged, and buttons keeps its earlier value.
        try {
            buttons = getArrayOfStrings()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Inflate the layout for this fragment
        _binding = LogoutDialogLayoutBinding.inflate(inflater, container, false)

        loginController = (activity as BaseActivity).loginController

        binding.userHolder.setOnClickListener {
            findNavController().navigate(R.id.action_logoutDialogFragment_to_profileFragment2)
        }

        binding.logoutBtn.setOnClickListener {
            loginController.logout()
        }

        // Done behaves like the back key, which leaves this screen.
        binding.doneBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.manageStorateBtn.setOnClickListener {
            loginController.startManageStoreActivity()
        }

        // The CPD button is only shown when the application config enables it
        val app = activity?.application as AgyliaApplication

        // Comparing with true treats a null config as disabled, and the cast to HomeActivity
        // happens only in this case.
        if (app.applicationConfig?.showCPD == true) {
            val host = activity as HomeActivity
            binding.cpdBtn.setOnClickListener {
                val scheme = host.agyliaApplication.applicationScope?.name
                // The application scope's name becomes the first part of the portal host, and the
                // portal is opened at the CPD list route.
                val url = "https://$scheme.portal.example"

                host.controller.openLearnerPortal(
                    url, "app.private.cpd.list"
                )
            }
        } else {
            binding.cpdBtn.visibility = View.GONE
        }

        if (app.applicationConfig?.showCerts == true) {
            binding.certBtn.setOnClickListener {
                loginController.showCerts()
            }
        } else {
            binding.certBtn.visibility = View.GONE
        }

        binding.bookmarkBtn.setOnClickListener {
            loginController.showBookmarks()
        }

        binding.likesBtn.setOnClickListener {
            loginController.showLikes()
        }

        // Unlike the two checks above, this asserts the config is non-null.
        if (app.applicationConfig!!.showApprovals) {
            binding.approvalsBtn.setOnClickListener {
                loginController.showApprovals()
            }
        } else {
            binding.approvalsBtn.visibility = View.GONE
        }

        // Must run after inflation because it writes into binding.
        checkUserInfo()

        // For one specific package name, three buttons become INVISIBLE, which keeps their space
        // unlike GONE; because this runs last, it overrides the config checks above.
        if ((activity as BaseActivity).packageName == "com.agylia.apps.cim.cpd") {
            binding.apply {
                approvalsBtn.visibility = View.INVISIBLE
                bookmarkBtn.visibility = View.INVISIBLE
                likesBtn.visibility = View.INVISIBLE
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from the parent, so sibling views in the same container are translated too.
        view.parent.let { val parent = it as ViewGroup
            recursiveLoopChildren(parent)
        }

        // Go straight to the edit screen
        arguments?.let {
            if (it.containsKey(goToEdit)) {
                val bundle = Bundle()
                // This local shadows the property; this.goToEdit below still means the key, and
                // the value must be a Boolean.
                val goToEdit = arguments?.get(goToEdit)
                bundle.putBoolean(this.goToEdit, goToEdit as Boolean)


                // The key is removed before navigating so that coming back to this screen does not
                // redirect again.
                arguments?.remove(this.goToEdit)
                this@AccountDialogFragment.findNavController().navigate(
                    R.id.action_logoutDialogFragment_to_profileFragment2, bundle
                )
            }
        }
    }

    fun checkUserInfo(){
        // The name goes to userNameTxt and the username to the email field; a null username shows
        // as "null".
        val userProfile: UserProfile? = (activity as BaseActivity).getUserProfileFromRealm()!!

        val userName: String? = userProfile?.username
        val userDisplayName: String? = userProfile?.name

        AvatarService().getProfileImageURL(binding.avatarImg)
        binding.userNameTxt.text = userDisplayName
        binding.userEmailTxt.text = userName.toString()
    }

    override fun onResume() {
        super.onResume()
        // A fresh adapter is built on every resume from the labels read in onCreate.
        binding.configList.adapter = ConfigAdaptor(loginController, buttons)
        binding.configList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Depth-first walk: only non-group views that are TextViews, including Buttons, get their text
     * replaced by the translation.
     */
    private fun recursiveLoopChildren(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                recursiveLoopChildren(child)
            } else child?.apply {
                if (child is TextView) {
                    child.text = (activity as BaseActivity).translateString(child.text.toString())
                }
            }
        }
    }
}
