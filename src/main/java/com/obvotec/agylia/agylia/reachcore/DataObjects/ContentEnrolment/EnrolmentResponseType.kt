/*
 * Lists results an enrolment call can return, including NO_SEATS_AVAILABLE; Gson matches each
 * constant by the wire name in its annotation, not by the constant name.
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects.ContentEnrolment

import com.google.gson.annotations.SerializedName

enum class EnrolmentResponseType {

    @SerializedName("Unknown")
    UNKNOWN,

    @SerializedName("Enrolled")
    ENROLLED,

    @SerializedName("PendingAdminApproval")
    PENDING_ADMIN_APPROVAL,

    @SerializedName("PendingSecondLevelApproval")
    PENDING_SECOND_LEVEL_APPROVAL,

    @SerializedName("Unenrolled")
    UNENROLLED,

    @SerializedName("NoSeatsAvailable")
    NO_SEATS_AVAILABLE,
}
