/*
 * Realm-stored, serializable user profile kept as a list of key/value entries.
 */
package com.obvotec.agylia.agylia.Data.User

import io.realm.RealmList
import io.realm.RealmObject

import java.io.Serializable

open class UserProfileData() : RealmObject(), Serializable {
    var profileMap : RealmList<UserProfileEntry> = RealmList()
}
