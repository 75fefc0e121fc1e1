package com.obvotec.agylia.agylia.approvals

import android.widget.Toast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * On success the approval takes the status and comments the server answers with, so the list it came
 * from shows the outcome, and the comment screen closes. An HTTP error leaves the screen open.
 */
open class ApproveCallback(
    private val approval: Approval,
    private val fragment: ApprovalCommentFragment,
    private val failure: String = "Failed to approve please try again"
) : Callback<Approval> {
    override fun onResponse(call: Call<Approval>, response: Response<Approval>) {
        if (response.isSuccessful) {
            response.body()?.let {
                approval.status = it.status
                approval.comments = it.comments
            }
            fragment.activity?.onBackPressed()
        }
    }

    override fun onFailure(call: Call<Approval>, t: Throwable) {
        Toast.makeText(fragment.activity, failure, Toast.LENGTH_SHORT).show()
    }
}
