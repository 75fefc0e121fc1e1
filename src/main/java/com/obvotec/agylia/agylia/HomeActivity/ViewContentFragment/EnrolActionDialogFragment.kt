/*
 * Asks the user to confirm an enrolment action on a session and reports a confirmed choice to the
 * target fragment. The caller supplies the session id, the action and optional texts as arguments
 * under the companion keys. The message and both button labels fall back to string resources when
 * their keys are absent. onAttach takes the listener from targetFragment, so the target must be
 * set before the dialog attaches.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obvotec.agylia.agylia.R

class EnrolActionDialogFragment : DialogFragment() {

    interface EnrolActionDialogListener {
        fun onPerformEnrolAction(sessionId: String, action: String)
    }

    companion object {
        const val sessionIdKey = "sessionId"
        const val actionKey = "actionKey"
        const val positiveActionKey = "positiveAction"
        const val negativeActionKey = " negativeAction"
        const val messageKey = "message"
    }

    private lateinit var listener: EnrolActionDialogListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the target does not implement the listener, the cast failure is rethrown with a
            // message naming the context.
            listener = targetFragment as EnrolActionDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() +
                    " must implement EnrolActionDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity there is no context for the builder, so an IllegalStateException is
        // thrown.
        return activity?.let {
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(it)
            builder
                .setMessage(arguments?.getString(messageKey, context?.getString(R.string.enrol_message)))
                .setPositiveButton(arguments?.getString(positiveActionKey, context?.getString(R.string.enrol))) { _, _ ->
                    listener.onPerformEnrolAction(arguments?.getString(sessionIdKey)!!,
                        arguments?.getString(actionKey)!!)
                }
                .setNegativeButton(arguments?.getString(negativeActionKey, context?.getString(R.string.cancel_txt))) { _, _ ->
                    // leave the dialog
                }
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
