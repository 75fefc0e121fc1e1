/*
 * Lists kinds of learning content; Gson reads and writes them as the lower-case names in the
 * annotations, so "scorm" in JSON becomes SCORM.
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects

import com.google.gson.annotations.SerializedName

enum class ContentType {

    @SerializedName("scorm")
    SCORM,

    @SerializedName("file")
    FILE,

    @SerializedName("link")
    LINK,

    @SerializedName("curriculum")
    CURRICULUM,

    @SerializedName("tincan")
    TINCAN,

    @SerializedName("event")
    EVENT,

    @SerializedName("task")
    TASK,

    @SerializedName("unknown")
    UNKNOWN,
}
