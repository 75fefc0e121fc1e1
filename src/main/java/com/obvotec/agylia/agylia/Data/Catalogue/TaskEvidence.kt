/*
 * Gson-mapped task evidence: a list of attachments plus optional submission text with its history,
 * where submissionText stays null when the JSON has no "submission_text".
 */
package com.obvotec.agylia.agylia.Data.Catalogue

import com.obvotec.agylia.agylia.Data.Attachment
import com.google.gson.annotations.SerializedName

class TaskEvidence {
    class History {
        var text : String = ""
        var timestamp : String = ""
    }
    class SubmissionText {
        var text : String = ""
        var history : ArrayList<History> = ArrayList()
    }

    var attachments : ArrayList<Attachment> = ArrayList()
    @SerializedName("submission_text")
    var submissionText : SubmissionText? = null
}
