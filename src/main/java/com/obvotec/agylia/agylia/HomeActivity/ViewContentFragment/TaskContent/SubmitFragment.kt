/*
 * Edits the learner's evidence for a task and sends it to the platform as a save or a submit.
 * onCreateView fills the text box and a files button from taskItem.evidence, or from an empty
 * TaskEvidence when there is none, then showState enables or disables editing from the task's
 * completion state. send writes the box's text into the evidence, posts it with the transition's
 * name, and on success takes the returned task and evidence into taskItem, updates the landing
 * fragment's status text and rechecks the state; any failure shows a toast.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskEvidence
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment
import com.obvotec.agylia.agylia.databinding.SubmitFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The learner's evidence for a task: a text, saved as a draft or submitted, and the files already handed in.
 * Once submitted (pending approval) or complete, the evidence can no longer be changed.
 */
class SubmitFragment(var item: CatalogueItem = CatalogueItem(), var taskItem: TaskItem = TaskItem(), private var taskFragment: TaskLandingFragment? = null) : Fragment() {
    private var _binding: SubmitFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SubmitFragmentBinding.inflate(inflater, container, false)
        // A fresh TaskEvidence is used only for display here and is not put back into taskItem, so
        // send builds its own when evidence is still null.
        val evidence = taskItem.evidence ?: TaskEvidence()
        binding.msgTxt.setText(evidence.submissionText?.text)
        binding.filesBtn.visibility = if (evidence.attachments.isEmpty()) View.GONE else View.VISIBLE
        // Set even when the button is hidden, e.g. two attachments read "2 files".
        binding.filesBtn.text = "${evidence.attachments.size} files"
        binding.filesBtn.setOnClickListener {
            val sheet = AttachmentBottomSheet()
            sheet.populateAdaptor(evidence.attachments.toList(), item.id)
            sheet.show((activity as BaseActivity).supportFragmentManager, "ModalBottomSheet")
        }
        binding.saveBtn.setOnClickListener { send(TaskFlowState.Transition.save) }
        binding.subBtn.setOnClickListener { send(TaskFlowState.Transition.submit) }
        showState()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view can be freed; the reply callback checks _binding before calling
        // showState.
        _binding = null
    }

    private fun send(transition: TaskFlowState.Transition) {
        val activity = activity as BaseActivity
        val evidence = taskItem.evidence ?: TaskEvidence()
        val text = evidence.submissionText ?: TaskEvidence.SubmissionText()
        // When taskItem.evidence exists this changes it in place before the request, so the edited
        // text stays in taskItem even if the send fails.
        text.text = binding.msgTxt.text.toString()
        evidence.submissionText = text
        val ref = activity.getUserProfileFromRealm()!!.ref
        PAPIEndpoint(activity.agyliaApplication).updateTaskEvidence(item.id, ref, transition.name, evidence, object : Callback<TaskItem> {
            override fun onResponse(call: Call<TaskItem>, response: Response<TaskItem>) {
                val updated = response.body()
                if (response.isSuccessful && updated != null) {
                    taskItem.task = updated.task
                    taskItem.evidence = updated.evidence
                    taskFragment?.setStatusText(updated.task!!.completionState)
                    // The reply can arrive after the view is gone; without this check binding
                    // would throw.
                    if (_binding != null) showState()
                } else {
                    failed()
                }
            }

            override fun onFailure(call: Call<TaskItem>, t: Throwable) {
                failed()
            }
        })
    }

    /** Saving and submitting are open until the task is submitted for approval or complete. */
    private fun showState() {
        // Matches the completion state to an enum name ignoring case, e.g. "PendingApproval" finds
        // pendingApproval; an unknown or null state gives null, which counts as open.
        val state = TaskFlowState.state.values().find { it.name.equals(taskItem.task?.completionState, true) }
        val open = state != TaskFlowState.state.pendingApproval && state != TaskFlowState.state.complete
        binding.msgTxt.isEnabled = open
        binding.saveBtn.isEnabled = open
        binding.subBtn.isEnabled = open
    }

    private fun failed() {
        context?.let { Toast.makeText(it, "Failed to save the evidence please try again", Toast.LENGTH_SHORT).show() }
    }
}
