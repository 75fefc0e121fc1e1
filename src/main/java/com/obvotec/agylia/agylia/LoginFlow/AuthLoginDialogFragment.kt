/*
 * Hosts the login screens in fragment_container. onCreateView reads the HIDE flag, wires the done
 * button to back and stores the SSO connection from the application scope, so it must run before
 * onViewCreated decides what to show. It shows the register dialog when requested, the form login
 * when there is no SSO connection, a choice screen when the connection contains "!", and otherwise
 * starts SSO auth directly.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R

class AuthLoginDialogFragment : Fragment() {

    private var holder: FrameLayout? = null
    private var doneButton: View? = null

    /**
     * Set by the caller before the view is created; when true, the register dialog replaces the
     * normal login choice.
     */
    var showRegisterAfterCreation:Boolean = false
    var hideButton:Boolean = false
    private var ssoConnection: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.auth_container_fragment, container, false)

        if (arguments != null) {
            // When any arguments are given, they are expected to carry a Boolean under "HIDE".
            hideButton = arguments?.getSerializable("HIDE") as Boolean
        }

        doneButton = v.findViewById<View>(R.id.done_btn)
        if (hideButton && doneButton != null) {
            // INVISIBLE hides the button but keeps its layout space.
            doneButton?.visibility  = View.INVISIBLE
        }

        holder = v.findViewById(R.id.fragment_container)

        doneButton!!.setOnClickListener {
            requireActivity().onBackPressed() }

        val application = (activity as BaseActivity).agyliaApplication
        ssoConnection = application.getApplicationScope()!!.ssoConnection

        return v

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (this.showRegisterAfterCreation) {
            (context as HomeActivity).loginController.showRegisterDialog()
        } else if (this.ssoConnection.isNullOrEmpty()) {
            changeFragment(FormsLoginDialogFragment(), "form")
        } else {
            if (supportsSSOToggle()) {
                changeFragment(LoginChoiceFragment(), "form")
            } else {
                (activity as HomeActivity).ssoController.ShowAuth()
            }
        }

    }

    /**
     * Uses the activity's fragment manager, replacing whatever fragment_container holds; tag is
     * not used.
     */
    fun changeFragment(fragment: Fragment, tag: String) {
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.replace(R.id.fragment_container, fragment)
        transaction?.commit()
    }

    private fun supportsSSOToggle(): Boolean {
        // For example, "conn!alt" gives true, while "conn" or null gives false.
        return ssoConnection?.contains("!") == true
    }
}
