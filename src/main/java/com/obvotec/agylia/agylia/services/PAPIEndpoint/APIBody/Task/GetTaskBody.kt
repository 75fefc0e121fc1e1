package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

/**
 * Asks for a task item as the user with userRef sees it.
 */
class GetTaskBody(val itemId: String, val userRef: String)
