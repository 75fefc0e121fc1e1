package com.obvotec.agylia.agylia.services.AuthenticatorService

/** The forms login's credentials, checked by AuthenticatorService.AuthUser. */
class AuthCallBody(val username: String, val password: String)
