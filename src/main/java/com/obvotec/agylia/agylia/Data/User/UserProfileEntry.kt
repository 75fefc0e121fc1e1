/*
 * One nullable key/value pair in a stored user profile's entry list.
 */
package com.obvotec.agylia.agylia.Data.User

import io.realm.RealmObject

import java.io.Serializable

open class UserProfileEntry : RealmObject, Serializable {
    constructor() : super()

    var key : String? = null
    var value : String? = null
}
