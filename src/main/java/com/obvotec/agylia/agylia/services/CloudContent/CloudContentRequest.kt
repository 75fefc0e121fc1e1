package com.obvotec.agylia.agylia.services.CloudContent

/** Asks the content store for the address of one file in one container. */
class CloudContentRequest(val file: String, val container: String)
