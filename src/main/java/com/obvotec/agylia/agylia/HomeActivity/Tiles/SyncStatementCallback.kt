package com.obvotec.agylia.agylia.HomeActivity.Tiles

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService

/**
 * Ends the tiles' pull-to-refresh once the sync has run: the rows are rebuilt from the stored catalogue
 * and the likes and bookmarks reloaded, as after a catalogue fetch. A fragment that has gone is left alone.
 */
class SyncStatementCallback(private val application: AgyliaApplication, private val fragment: TileFragment) :
    CatalogueService.UpdateCatalogueCallback {
    override fun onStatementSyncComplete(success: Boolean) {
        if (fragment.isAdded) {
            CatalogCompleteCallback(fragment, application).fetchedCatalog()
        }
    }
}
