package com.obvotec.agylia.agylia.services.PostcodeService

import com.google.gson.annotations.SerializedName

/** The answer to a postcode lookup. */
class PostcodeResult {
    @SerializedName("result")
    var results: PostcodeData = PostcodeData()
}
