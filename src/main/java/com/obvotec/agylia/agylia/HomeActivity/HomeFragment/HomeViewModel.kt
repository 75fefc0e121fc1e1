/*
 * Builds the home screen's rows and tile contents from the application config and the catalogue
 * service. buildRows turns each configured HomeItem into a row through buildRow, which picks
 * entries according to the item's source, and updateRows publishes the result through the rows
 * LiveData. getTiles chooses a tile set by sign-in state. getItemsForTile reads a tile's action as
 * a URI and dispatches on its host, reusing buildRow for "system" tiles.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Written with postValue, so updateRows may be called off the main thread; getRowsAsLiveData
     * exposes it read-only.
     */
    val rows = MutableLiveData<List<HomeItemRow>>()

    fun buildRows(): List<HomeItemRow> {
        val application = getApplication<AgyliaApplication>()

        // A missing config or item list, or a null item, throws here.
        return application.applicationConfig!!.items!!.map {
            this.buildRow(it!!)
        }
    }

    fun buildRowForPlaylistName(name: String): HomeItemRow? {
        val application = getApplication<AgyliaApplication>()
        Log.d("ITEMS", name)

        // The first item whose title matches wins, and null is returned when none does.
        val item = application.applicationConfig!!.items!!.find {
            it.title == name
        }

        if (item != null) {
            return buildRow(item)
        }

        return null
    }

    fun buildRow(homeItem: HomeItem) : HomeItemRow {
        val application = getApplication<AgyliaApplication>()

        val row = HomeItemRow()
        row.title = homeItem.title
        row.sortType = homeItem.sort

        // An unknown source gives a row with only a title and sort type and no entries.
        when (homeItem.source) {
            "catalogue" -> {
                application.catalogueService.getFilteredItems(homeItem.filter, homeItem.params).forEach {
                    row.entries.add(it.ToHomeItemEntry())
                }
            }
            "dynamic" -> {
                application.catalogueService.getFilteredItems("dynamic", homeItem.filter).forEach {
                    row.entries.add(it.ToHomeItemEntry())
                }
            }
            "static" -> if (application.userProfileService.isSignedIn) {
                homeItem.defaultItems!!.forEach {
                    row.entries.add(it)
                }
            }
        }

        return row
    }

    fun updateRows() {
        // Rows are built on the calling thread, and if several posts happen before delivery, only
        // the last one reaches observers.
        rows.postValue(buildRows())
    }

    fun getTiles(): List<HomeTile> {
        val application = getApplication<AgyliaApplication>()
        val user = application.userProfileService
        val tileSetName = when(user.isSignedIn) {
            true -> "authenticated"
            false -> "unauthenticated"
        }

        // A missing tiles list or no set with the chosen name yields an empty list.
        return application.applicationConfig!!.tiles?.find { it.name == tileSetName }?.tiles ?: listOf()
    }

    fun getItemsForTile(tile: HomeTile): List<HomeItemEntry> {
        val uri = Uri.parse(tile.action)
        val application = getApplication<AgyliaApplication>()
        val catalogueService = application.catalogueService
        val name = uri.getQueryParameter("name")
        val filter = uri.getQueryParameter("filter")

        // The "catalogue" host uses the name parameter as the category, while "dynamic" and
        // "static" use the filter parameter.
        return when (uri.host) {
            "catalogue" -> catalogueService.getFilteredItems("category", name).map { it.ToHomeItemEntry() }
            "system" -> {
                if (name != null) {
                    buildRowForPlaylistName(name)?.let {
                        // The row is sorted before its entries are returned, so the tile lists
                        // items in the row's sort order.
                        it.doSort()
                        it.entries
                    } ?: listOf()
                } else {
                    Log.e(TAG, "Unable to build items for tile with action ${tile.action}")

                    listOf()
                }
            }
            "dynamic" -> catalogueService.getFilteredItems("dynamic", filter).map { it.ToHomeItemEntry() }
            "static" -> catalogueService.getFilteredItems("static", filter).map { it.ToHomeItemEntry() }
            else -> {
                Log.e(TAG, "Unable to build items for tile with action ${tile.action}")

                listOf()
            }
        }
    }

    fun getRowsAsLiveData(): LiveData<List<HomeItemRow>> = rows

    companion object {
        private const val TAG = "HomeViewModel"
    }
}
