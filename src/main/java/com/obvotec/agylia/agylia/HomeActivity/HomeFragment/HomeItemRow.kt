/*
 * Holds one titled row of home entries with the sort rules read from the "sort" field, and
 * reorders the entries in place. doSort applies the rules in list order; each rule re-sorts the
 * whole list by a date and then reverses it when its ascending value is the string "false". The
 * last rule therefore decides the final order.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort
import com.google.gson.annotations.SerializedName

import io.realm.RealmList

import java.util.Collections

class HomeItemRow {
    var title: String? = null
        internal set
    @SerializedName("sort")
    var sortType = RealmList<HomeItemSort>()
    var entries = ArrayList<HomeItemEntry>()
        internal set

    fun doSort() {
        if (sortType.size > 0) {
            // Each comparator orders entries oldest first by their time values.
            val comparatorModifiedOldest = Comparator<HomeItemEntry> { entry1, entry2 -> entry1.modifiedDate.time.compareTo(entry2.modifiedDate.time) }
            val comparatorPriority = Comparator<HomeItemEntry> { entry1, entry2 -> entry1.modifiedDate.time.compareTo(entry2.modifiedDate.time) }
            val comparatorDateAdded = Comparator<HomeItemEntry> { entry1, entry2 -> entry1.createdDate.time.compareTo(entry2.createdDate.time) }
            for (i in 0 until sortType.size) {
                var key: String? = null
                if (sortType[i] != null) {
                    key = sortType[i]!!.key
                }
                var ascending: String? = null
                if (sortType[i] != null) {
                    ascending = sortType[i]!!.ascending
                }

                if (key!! == "modified") {
                    Collections.sort(entries, comparatorModifiedOldest)
                } else if (key == "priority") {
                    Collections.sort(entries, comparatorPriority)
                } else if (key == "created") {
                    Collections.sort(entries, comparatorDateAdded)
                }

                // Reversal also runs for an unrecognised key, which simply flips the current
                // order. For example, created times 3,1,2 with key "created" and ascending "false"
                // sort to 1,2,3 and then become 3,2,1.
                if (ascending == "false") {
                    entries.reverse()
                }
            }
        }
    }
}
