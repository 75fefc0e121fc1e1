package com.obvotec.agylia.agylia.CustomUi

/** How CatalogueItem.userHasAccess answers a landing page: the status text, then whether the user may open it. */
interface UiUpdateCallback {
    fun returnStringValue(value: String)
    fun updateAccessUi(hasAccess: Boolean)
}
