package com.obvotec.agylia.agylia.approvals

import java.io.Serializable
import java.util.Date

/**
 * A comment on an approval.
 */
class ApprovalComment : Serializable {
    var commenter_name: String? = null
    var value: String? = null
    var date: Date? = null
}
