/*
 * Shows why a login lookup failed and offers one way out. The message argument replaces the
 * layout's error text only when it is non-empty, and the text view is passed to translateView in
 * either case. Back, Try again and Done all lead to navigateOut, so they behave the same.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R

class UserNotFoundFragment: Fragment() {
    internal lateinit var tryAgain:TextView
    internal lateinit var done:TextView
    internal lateinit var text:TextView
    internal lateinit var message:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message=this.arguments?.getString("message","")!!
    }


    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {

        val view = inflater.inflate(R.layout.user_not_found_layout, container, false)
        done=view.findViewById(R.id.done_btn)
        tryAgain=view.findViewById(R.id.try_again_btn)
        text=view.findViewById(R.id.error_txt)
        if(message.length>0){
            text.setText(message)
        }
        (activity as BaseActivity).translateView(text)
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateOut()
            }
        }
        // The callback is tied to the view's lifecycle. It is removed when the view is destroyed,
        // so callbacks do not stack up when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner, callback)
        tryAgain.setOnClickListener {
            navigateOut()
        }
        done.setOnClickListener {
            navigateOut()
        }
        return view

    }

    fun navigateOut(){
        // The back stack is popped up to and including authLoginDialogFragment before the login
        // dialog opens again, so going back from it does not return to this error screen or the
        // old dialog.
        findNavController().navigate(R.id.action_userNotFoundFragment_to_authLoginDialogFragment4, null, NavOptions.Builder().setPopUpTo(R.id.authLoginDialogFragment, true).build())
    }

}
