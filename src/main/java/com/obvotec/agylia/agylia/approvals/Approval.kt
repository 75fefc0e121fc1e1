package com.obvotec.agylia.agylia.approvals

import java.io.Serializable
import java.util.Date

/**
 * A request that waits on an approver: status is "Pending", "Approved" or "Rejected". Gson reads date
 * from ISO 8601 text.
 */
class Approval : Serializable {
    var ref: String? = null
    var key: String? = null
    var title: String? = null
    var type: String? = null
    var content_type: String? = null
    var content_ref: String? = null
    var user_name: String? = null
    var status: String? = null
    var date: Date? = null
    var comments: ArrayList<ApprovalComment> = ArrayList()
}
