package com.obvotec.agylia.agylia.LoginFlow.Register

/**
 * New values of the profile of the user with username, keyed by field name.
 */
class UpdateUserBody(val values: LinkedHashMap<String, Any>, val username: String)
