/*
 * Lists completion states for a learning item; Gson reads and writes each constant under the
 * compact name in its annotation.
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class CompletionStatus private constructor(private val value: String) : Serializable {

    @SerializedName("NotAttempted")
    NOT_ATTEMPTED("Not attempted"),

    @SerializedName("Attempted")
    ATTEMPTED("Attempted"),

    @SerializedName("Completed")
    COMPLETED("Completed"),

    @SerializedName("Passed")
    PASSED("Passed"),

    @SerializedName("PendingApproval")
    PENDING_APPROVAL("Pending Approval"),

    @SerializedName("Failed")
    FAILED("Failed"),

     @SerializedName("Rejected")
     REJECTED("rejected");

    /**
     * Returns the spaced label instead of the JSON name, so PENDING_APPROVAL prints "Pending
     * Approval" but serializes as "PendingApproval".
     */
    override fun toString(): String {
        return this.value
    }
}
