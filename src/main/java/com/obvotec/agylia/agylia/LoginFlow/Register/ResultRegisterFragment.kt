package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R

/**
 * The outcome of a registration: "RESULT" is empty when the account was created, else the reason it was not.
 */
class ResultRegisterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.user_not_found_layout, container, false)
        val result = arguments?.getString("RESULT").orEmpty()
        val message = view.findViewById<TranslatedTextView>(R.id.error_txt)
        val tryAgain = view.findViewById<TranslatedTextView>(R.id.try_again_btn)
        val done = view.findViewById<TranslatedTextView>(R.id.done_btn)
        if (result.isEmpty()) {
            message.text = "Your account has been created. You can now log in."
            tryAgain.visibility = View.INVISIBLE
        } else {
            message.text = "Your registration failed: \"$result\""
        }
        message.translate()
        // Back to the confirm screen, whose values are still filled in.
        tryAgain.setOnClickListener { findNavController().popBackStack() }
        done.setOnClickListener { (activity as HomeActivity).GoToHome() }
        return view
    }
}
