package com.obvotec.agylia.agylia.services.CloudContent

/**
 * Where a content file can be fetched: the hosts that serve it, its path on them, the access token and
 * the file's reference (its version).
 */
class ContentRequestResponse {
    var hosts: List<String> = emptyList()
    var launch: String = ""
    var token: String = ""
    var ref: String? = null

    /** The file's address on the first host, with the access token: where a course is run online. */
    val courseUrl: String
        get() = getLaunchUrl()

    fun getLaunchUrl(): String = "https://" + hosts[0] + launch + "?access_token=" + token
}
