package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.databinding.LoadingFragmentBinding

/**
 * Shown while LoginController checks the user's name and password and signs in; the controller moves on
 * from here (to the user-not-found screen, or restarts the app once signed in).
 */
class LoginProcessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LoadingFragmentBinding.inflate(inflater, container, false)
        // Only the spinning bar: signing in has no steps to count.
        binding.progressBar2.visibility = View.GONE
        return binding.root
    }
}
