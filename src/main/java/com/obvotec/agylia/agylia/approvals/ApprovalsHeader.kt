package com.obvotec.agylia.agylia.approvals

/**
 * A collapsible section of the approvals list.
 */
class ApprovalsHeader(val title: String) {
    var open = false

    /** The same flag as open. */
    var isOpen: Boolean
        get() = open
        @JvmName("setIsOpen") set(value) {
            open = value
        }
}
