package com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI

/**
 * Asks for the approvals that wait on, or were resolved by, the approver with ref, for the app on host.
 */
class ReadApprovalsBody(val ref: String, val host: String)
