package com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI

/**
 * Adds comment to the approval named by params.
 */
class AddApprovalComment(val params: Params, val comment: Comment, val approval: Approval) {
    /** The approval's ref and the scope's host. */
    class Params(val ref: String, val host: String)

    /** A comment by the user with ref and name. */
    class Comment(val text: String, val ref: String, val name: String)

    /** What the comment is about. */
    class Approval(val key: String, val title: String, val type: String, val content_type: String)
}
