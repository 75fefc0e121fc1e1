/*
 * Handles the catalogue service's "catalogue fetched" callback. It refreshes the tile fragment's
 * rows and, only when the user is signed in, asks the home activity's preferences controller to
 * load list preferences for the application.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity

class CatalogCompleteCallback (private val fragment : TileFragment, private val application : AgyliaApplication) : CatalogueService.CatalogCallBack {
    override fun fetchedCatalog() {
        fragment.fetchedCatalogue()
        val preferences = (fragment.activity as HomeActivity).preferencesController
        preferences!!.needsToSync
        if (application.userProfileService
                .isSignedIn() == true
        ) {
            (fragment.activity as HomeActivity).preferencesController!!
                .getListPrefs(application)
        }
    }
}
