/*
 * Lists enrolment outcomes for a content item as Gson reads them from JSON, where the three
 * pending states use wire names that start with "Enrollment".
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects.ContentEnrolment

import com.google.gson.annotations.SerializedName

enum class ContentEnrolmentResponseType {

    /**
     * Gson leaves an enum field null, not UNKNOWN, when the JSON holds a name that is not listed
     * here.
     */
    @SerializedName("Unknown")
    UNKNOWN,

    @SerializedName("NotEnrolled")
    NOTENROLLED,

    // Enrolment pending user approval.
    @SerializedName("EnrollmentPendingUserApproval")
    PENDING_USER_APPROVAL,

    // Enrolment pending approver approval.
    @SerializedName("EnrollmentPendingApproverApproval")
    PENDING_APPROVER_APPROVAL,

    @SerializedName("Enrolled")
    ENROLLED,

    // Pending SecondLevel Approval.
    @SerializedName("EnrollmentPendingSecondLevelApproval")
    PENDING_SECOND_LEVEL_APPROVAL,
}
