/*
 * Lists a learner's enrolment state for an item, from NOT_REQUIRED through three pending approval
 * stages to ENROLLED; Gson matches each by its annotated wire name, not its constant name.
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects.ContentEnrolment

import com.google.gson.annotations.SerializedName

enum class EnrolmentStatus {

    @SerializedName("Unknown")
    UNKNOWN,

    @SerializedName("NotRequired")
    NOT_REQUIRED,

    @SerializedName("NotEnrolled")
    NOT_ENROLLED,

    @SerializedName("PendingAdminApproval")
    PENDING_ADMIN_APPROVAL,

    @SerializedName("PendingSecondLevelApproval")
    PENDING_SECOND_LEVEL_APPROVAL,

    @SerializedName("PendingUserApproval")
    PENDING_USER_APPROVAL,

    @SerializedName("Enrolled")
    ENROLLED,
}
