package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.databinding.AuthLoginLayoutBinding

/**
 * Offered when the scope's ssoConnection holds a "!": sign in through SSO, or with the login form.
 */
class LoginChoiceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AuthLoginLayoutBinding.inflate(inflater, container, false)
        val activity = activity as BaseActivity
        binding.authLoginBtn.setOnClickListener { activity.ssoController.ShowAuth() }
        binding.formLoginBtn.setOnClickListener { activity.loginController.showFormsLogin() }
        return binding.root
    }

    companion object {
        /** The extra under which SSOController returns the sign-in's AuthenticationActivityResult. */
        const val AUTHENTICATION_RESULT = "AUTHENTICATION_RESULT"
    }
}
