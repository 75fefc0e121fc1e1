package com.obvotec.agylia.agylia.services.AuthenticatorService

/** The account's answer to a forms login: "Success", "Locked", "NotFound", "InvalidPassword" or "RequiresApproval". */
class AuthResponse {
    var status: String = ""
}
