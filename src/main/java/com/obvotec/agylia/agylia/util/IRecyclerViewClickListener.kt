/*
 * Takes the clicked view and its position; as a fun interface, a lambda can implement it.
 */
package com.obvotec.agylia.agylia.util

import android.view.View

fun interface IRecyclerViewClickListener {
    fun onClick(view: View, position: Int)
}
