package com.obvotec.agylia.agylia.services.PostcodeService

/** One postcode: where it lies ("latitude"/"longitude" as given by the lookup) and its district and health area. */
class PostcodeData {
    var postcode: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var admin_district: String = ""
    var ccg: String = ""
}
