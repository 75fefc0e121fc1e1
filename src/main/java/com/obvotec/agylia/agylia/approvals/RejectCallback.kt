package com.obvotec.agylia.agylia.approvals

/**
 * As ApproveCallback, for a rejection.
 */
class RejectCallback(approval: Approval, fragment: ApprovalCommentFragment) :
    ApproveCallback(approval, fragment, "Failed to reject please try again")
