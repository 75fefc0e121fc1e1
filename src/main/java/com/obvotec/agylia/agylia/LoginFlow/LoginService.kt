package com.obvotec.agylia.agylia.LoginFlow

import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthenticatorService

/** The service the login screens sign in through. */
typealias LoginService = AuthenticatorService
