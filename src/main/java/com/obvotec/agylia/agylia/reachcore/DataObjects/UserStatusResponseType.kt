/*
 * Lists the account states a user lookup can return; each constant name matches its wire name.
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects

import com.google.gson.annotations.SerializedName

enum class UserStatusResponseType {
    @SerializedName("Active")
    Active,

    @SerializedName("Inactive")
    Inactive,

    @SerializedName("NotFound")
    NotFound,
}
