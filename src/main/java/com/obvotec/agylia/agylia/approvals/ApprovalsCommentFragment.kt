/*
 * Reads the approval from its arguments and shows its comments in a vertical list through
 * CommentsAdaptor. Adding a comment is handed to the login controller in "add" mode.
 */
package com.obvotec.agylia.agylia.approvals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.databinding.FragmentApprovalCommentsBinding

/**
 * The comments on one approval (argument "approval"), with a button to add one.
 */
class ApprovalsCommentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentApprovalCommentsBinding.inflate(inflater, container, false)
        // Casts the host to BaseActivity, so any other host throws ClassCastException here.
        val activity = activity as BaseActivity
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        val approval = requireArguments().getSerializable("approval") as Approval
        binding.commentLst.layoutManager = LinearLayoutManager(context)
        binding.commentLst.adapter = CommentsAdaptor(activity, approval.comments)
        // Done acts as the back button.
        binding.doneBtn.setOnClickListener { activity.onBackPressed() }
        binding.addBtn.setOnClickListener { activity.loginController.showAddApprovalComments(approval, "add") }
        return binding.root
    }
}
