package com.obvotec.agylia.agylia.LoginFlow.Register

import java.io.Serializable

/**
 * The profile fields a user fills in when registering or editing the profile.
 */
class Field : Serializable {
    var fields: ArrayList<ProfileField> = ArrayList()
}
