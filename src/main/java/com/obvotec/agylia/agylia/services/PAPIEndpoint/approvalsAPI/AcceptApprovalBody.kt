package com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI

import com.obvotec.agylia.agylia.approvals.Approval

/**
 * Accepts or rejects approval as the approver with ref, for the app on host, with an optional comment.
 */
class AcceptApprovalBody(val ref: String, val host: String, val approval: Approval) {
    private var comment: Comment? = null

    fun setComment(comment: Comment) {
        this.comment = comment
    }

    /** A comment by the user with ref and name. */
    class Comment(val text: String, val ref: String, val name: String)
}
