package com.obvotec.agylia.agylia.services.PostcodeService

/** The answer to a reverse lookup: the postcodes near the point, nearest first. */
class LatLonResult {
    var result: List<PostcodeData?>? = null
}
