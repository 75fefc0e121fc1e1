/*
 * Lists how an item is targeted at a user; Gson maps each constant from its annotated wire name.
 */
package com.obvotec.agylia.agylia.reachcore.DataObjects

import com.google.gson.annotations.SerializedName

enum class TargetingMode {

    @SerializedName("NotDirectlyTargeted")
    NOT_DIRECTLY_TARGETED,

    @SerializedName("IsMandatory")
    IS_MANDATORY,

    @SerializedName("IsOptional")
    IS_OPTIONAL,
}
