/*
 * Shows a confirmation once a reset is finished, reusing the user-not-found layout. It swaps in
 * the finished-reset message, hides the try-again button and colours the done button with the
 * theme's primary colour. Tapping done sends the HomeActivity home. navigateOut instead opens the
 * login dialog and clears the older copy from the back stack.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing

class FinishedResetDialog : Fragment() {
    internal lateinit var loginController: LoginController
    internal lateinit var done: TranslatedTextView
    internal lateinit var errorText: TranslatedTextView
    internal lateinit var tryAgain: TranslatedTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.user_not_found_layout, container, false)
        // The host must be a HomeActivity, or this cast throws while the view is inflated.
        loginController = (activity as HomeActivity).loginController
        done = view.findViewById(R.id.done_btn)
        // The !! makes a theme with a primary colour mandatory; without one, inflation fails with
        // a NullPointerException.
        done.setTextColor((activity as HomeActivity).agyliaApplication.appTheme?.primaryColor?.let {
            ColorParsing.ParseRGBA(
            it
        )
        }!!)
        errorText = view.findViewById(R.id.error_txt)
        errorText.text = getString(R.string.finished_reset_txt)
        errorText.translate()
        tryAgain = view.findViewById(R.id.try_again_btn)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        tryAgain.visibility = View.INVISIBLE
        tryAgain.translate()
        done.setOnClickListener { (activity as HomeActivity).GoToHome() }
        done.translate()
        return view
    }

    fun navigateOut() {
        val bundle = Bundle()
        // Passes "HIDE" as false to the login dialog.
        bundle.putSerializable("HIDE", false)
        val navController = findNavController()
        // Popping up to authLoginDialogFragment inclusively removes the old login dialog and
        // everything above it, including this screen, so back does not return here.
        navController.navigate(
            R.id.action_finishedResetDialog_to_authLoginDialogFragment,
            bundle,
            NavOptions.Builder()
                .setPopUpTo(
                    R.id.authLoginDialogFragment,
                    true
                ).build()
        )
    }
}
