/*
 * Plugs into ItemTouchHelper: dragging is turned off, and a swipe either way hands the row's
 * position to deleteItem.
 */
package com.obvotec.agylia.agylia.ManageStorage

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the downloads list swiped aside deletes that item's download.
 */
class SwipeToDeleteCallback(private val adapter: ManageStoreListAdapter?) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * Returning false refuses any move, so rows are never reordered.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition is NO_POSITION (-1) when the row is no longer bound, and it is passed on
        // as it is.
        adapter?.deleteItem(viewHolder.adapterPosition)
    }
}
