/*
 * Holds a password-reset screen that keeps its submit button disabled and greyed while the
 * username field is empty, and enables it as soon as any text is typed. Submitting hands the typed
 * username to the shared LoginController, which shows the processing dialog, and the done button
 * goes back.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.ResetPasswordFragmentBinding

class ResetPasswordFragment : Fragment() {

    private var _binding: ResetPasswordFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Taken from the host BaseActivity when the view is created, so the host must be a
     * BaseActivity.
     */
    internal lateinit var loginController: LoginController

    override fun onStart() {
        super.onStart()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ResetPasswordFragmentBinding.inflate(inflater, container, false)
        loginController = (activity as BaseActivity).loginController

        // The view starts disabled; the background colour is set only later, when the posted check
        // runs.
        binding.submitButton.setEnabled(false)
        binding.submitButton.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.materialGrey500,
                null
            )
        )
        binding.submitButton.setOnClickListener {
            loginController.showProcessingPasswordDialog(binding.userNameTxt.text.toString())
        }

        binding.userNameTxt.addTextChangedListener(mTextWatcher)
        binding.doneBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        // Posting defers the first check until after the view has been created, so it reads the
        // field's text as it stands then.
        binding.root.post {

            checkFieldsForEmptyValues()
        }

        return binding.root
    }

    /**
     * As a property it is built with the fragment instance, before onCreateView attaches it.
     */
    private val mTextWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {

                checkFieldsForEmptyValues()
            }
        }

    internal fun checkFieldsForEmptyValues() {
        // Only an exactly empty string disables the button: a single space counts as text and
        // enables it.
        if (binding.userNameTxt.text.toString() == "") {
            binding.submitButton.setEnabled(false)
            binding.submitButton.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.materialGrey500,
                    null
                )
            )
            binding.submitButton.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.materialGrey300,
                    null
                )
            )
        } else {
            // Enabled look: grey300 text on the primary colour, against grey500 text on a grey300
            // background when disabled.
            binding.submitButton.setEnabled(true)
            binding.submitButton.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.materialGrey300,
                    null
                )
            )
            binding.submitButton.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorPrimary,
                    null
                )
            )
        }
    }
}
