/*
 * Holds the single enrolment request value, which Gson writes as "Enrolled".
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects.ContentEnrolment

import com.google.gson.annotations.SerializedName

enum class ContentEnrolmentRequestType {
    @SerializedName("Enrolled")
    Enrolled,
}
