package com.obvotec.agylia.agylia.LoginFlow.Register

import java.io.Serializable

/**
 * One profile field: name is its key in the profile, label what the user sees. type is "Text", "Choice"
 * or "MultiChoice"; the choices offer supportedValues. A Text value must match validationExpression when
 * there is one.
 */
class ProfileField : Serializable {
    var name: String = ""
    var label: String = ""
    var type: String? = null
    var validationExpression: String? = null
    var supportedValues: List<String> = ArrayList()
    var isMandatory: Boolean = false
}
