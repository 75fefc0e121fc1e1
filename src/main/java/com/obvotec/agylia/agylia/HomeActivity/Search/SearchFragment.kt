/*
 * Drives a catalogue search screen with three RecyclerViews: matching items, a list of item types
 * and a list of categories. onStart builds the type and category strings from the Realm store,
 * fills the shared id set through buildRow, wires the SearchView listeners and installs the first
 * adapters. Typing schedules a delayed Realm query whose results go through populateResults, which
 * empties the two filter lists. Clearing the text, closing the search or losing focus rebuilds
 * those lists from the saved strings. Every adapter is built new rather than updated, and each
 * DefaultListAdaptor gets its own array copy of the id set.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeItemRow
import com.obvotec.agylia.agylia.R

import io.realm.Case
import io.realm.RealmResults

import java.util.Collections

/**
 * Must be hosted by a BaseActivity, since onStart, the listeners and populateResults all cast the
 * activity to it and fail otherwise.
 */
class SearchFragment : Fragment() {


    private var searchView: SearchView? = null
    /**
     * Sorted names with a "Categories" header at index 0; replaced with a new list on each
     * onStart, so entries never pile up across restarts.
     */
    internal var categoryStrings = ArrayList<String>()
    internal var typesStrings = ArrayList<String>()
    /**
     * Ids collected from catalogue-sourced home items; nothing here clears it, so ids from earlier
     * onStart runs stay, with duplicates dropped by the set.
     */
    val set = mutableSetOf<String>()


    internal lateinit var itemListAdaptor: ItemListAdaptor


    internal lateinit var categorieAdaptor: DefaultListAdaptor
    internal lateinit var typeAdaptor: DefaultListAdaptor
    internal lateinit var itemSearchList: RecyclerView
    internal lateinit var categorielistview: RecyclerView
    internal lateinit var typeListView: RecyclerView
    var lastClickTime: Long = 0
    /**
     * One main-looper handler shared by all keystrokes, so a pending query can be cancelled before
     * the next one is posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false)
    }


    override fun onStart() {
        super.onStart()
        typesStrings = ArrayList<String>()
        categoryStrings = ArrayList<String>()

        // The activity must already be attached here, and the Realm store and application config
        // are both asserted non-null below.
        val realmDB = (activity as BaseActivity).realmDB
        val app = (activity as BaseActivity).agyliaApplication
        var items = ArrayList<CatalogueItem>()
        val config = app.getApplicationConfig()!!
        // Collect the ids of catalogue rows configured on the home tiles
        config.tiles?.forEach { tileSet ->
            tileSet!!.tiles.forEach { tile ->
                val config = app.getApplicationConfig()!!
                // Takes the first configured item whose title equals the tile title; a tile with
                // no match adds nothing.
                val homeItem = config.items!!.find { it.title == tile!!.title }
                if (homeItem != null) {
                    // The returned row is not kept; what this loop feeds is the ids buildRow adds
                    // to set for "catalogue" items.
                    buildRow(homeItem)
                }
            }
        }

        items.addAll(realmDB!!.realm.where(CatalogueItem::class.java).findAll().sort("type"))
        for (item in items) {
            val displayType = item.displayType
            if (!typesStrings.contains(displayType)) {
                // Keeps one entry per distinct displayType, and a null displayType throws here.
                typesStrings.add(displayType!!)
            }
        }
        // Sorting before the header is inserted keeps "Types" first: display types Video, Course,
        // Video become Course, Video, then Types, Course, Video.
        Collections.sort(typesStrings)
        typesStrings.add(0, "Types")
        for (item in realmDB.categories) {
            categoryStrings.add(item.name!!)
        }
        categoryStrings.sort()
        categoryStrings.add(0, "Categories")

        searchView = requireView().findViewById(R.id.search_txt) as SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.i("onQueryTextChange", newText)
                // Each change drops the query still waiting, so only the latest text is searched.
                mainHandler.removeCallbacksAndMessages(null)
                // Non-empty text runs a search; empty text, such as after deleting the last
                // letter, restores the idle screen instead.
                if (newText.length > 0) {
                    // Each keystroke posts a 100 ms delayed query with the text it captured; it
                    // runs on the main thread, and not once the fragment has left its activity.
                    mainHandler.postDelayed({
                        val host = activity as? BaseActivity ?: return@postDelayed
                        val realmDB = host.realmDB
                        // Matches the text anywhere in the xAll field regardless of case and keeps
                        // at most 40 hits, so a query matching 55 items shows 40.
                        val realmResults = realmDB!!.realm.where(CatalogueItem::class.java)
                            .contains("xAll", newText, Case.INSENSITIVE).limit(40).findAll()
                        if (realmResults.size > 0) {
                            populateResults(realmResults, realmResults.size)
                        } else {
                            itemSearchList.adapter = NoItemListAdaptor(host)
                        }

                    }, 100)

                } else {
                    // An empty item list plus freshly built type and category adapters puts the
                    // screen back in its idle state.
                    val items = ArrayList<CatalogueItem>()
                    itemListAdaptor =
                        ItemListAdaptor(items, context as BaseActivity, SearchType.TYPE)
                    itemSearchList.adapter = itemListAdaptor
                    itemListAdaptor.notifyDataSetChanged()
                    categorieAdaptor =
                        DefaultListAdaptor(
                            categoryStrings,
                            set.toTypedArray(),
                            activity as BaseActivity,
                            SearchType.CATEGORY
                        )
                    typeAdaptor = DefaultListAdaptor(
                        typesStrings,
                        set.toTypedArray(),
                        activity as BaseActivity,
                        SearchType.TYPE
                    )
                    typeListView.adapter = typeAdaptor
                    categorielistview.adapter = categorieAdaptor

                }
                return true

            }

        })

        // The listeners above and below use itemSearchList and the list views, which are assigned
        // later in this method, so they rely on not firing before onStart finishes.
        searchView?.setOnCloseListener {
            val items = ArrayList<CatalogueItem>()
            itemListAdaptor =
                ItemListAdaptor(items, requireContext(), SearchType.TYPE)
            itemSearchList.adapter = itemListAdaptor
            itemListAdaptor.notifyDataSetChanged()
            categorieAdaptor =
                DefaultListAdaptor(
                    categoryStrings,
                    set.toTypedArray(),
                    activity as BaseActivity,
                    SearchType.CATEGORY
                )
            typeAdaptor = DefaultListAdaptor(
                typesStrings,
                set.toTypedArray(),
                activity as BaseActivity,
                SearchType.TYPE
            )
            typeListView.adapter = typeAdaptor
            categorielistview.adapter = categorieAdaptor

            // Returning false lets the SearchView carry out its default close handling of clearing
            // and collapsing.
            false
        }
        searchView?.setOnFocusChangeListener {
                v, hasFocus ->
            if (!hasFocus) {
                categorieAdaptor =
                    DefaultListAdaptor(
                        categoryStrings,
                        set.toTypedArray(),
                        activity as BaseActivity,
                        SearchType.CATEGORY
                    )
                typeAdaptor = DefaultListAdaptor(
                    typesStrings,
                    set.toTypedArray(),
                    activity as BaseActivity,
                    SearchType.TYPE
                )
                typeListView.adapter = typeAdaptor
                categorielistview.adapter = categorieAdaptor
            }
        }
        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        val typesList = LinearLayoutManager(context)
        val categoryList = LinearLayoutManager(context)
        val searchList = LinearLayoutManager(context)

        itemSearchList = requireView().findViewById(R.id.item_search_list) as RecyclerView
        itemSearchList.isNestedScrollingEnabled = false

        typeListView = requireView().findViewById(R.id.type_search_list) as RecyclerView
        typeListView.isNestedScrollingEnabled = false

        categorielistview = requireView().findViewById(R.id.categorie_search_list) as RecyclerView
        categorielistview.isNestedScrollingEnabled = false

        itemSearchList.layoutManager = typesList
        categorielistview.layoutManager = searchList
        typeListView.layoutManager = categoryList

        // Initial adapters show the full header-first type and category lists before any text is
        // typed.
        typeAdaptor = DefaultListAdaptor(
            typesStrings,
            set.toTypedArray(),
            activity as BaseActivity,
            SearchType.TYPE
        )
        categorieAdaptor =
            DefaultListAdaptor(
                categoryStrings,
                set.toTypedArray(),
                activity as BaseActivity,
                SearchType.CATEGORY
            )

        typeListView.adapter = typeAdaptor
        categorielistview.adapter = categorieAdaptor

        typeAdaptor.notifyDataSetChanged()
        categorieAdaptor.notifyDataSetChanged()

        (searchView as SearchView).setOnClickListener {searchView!!.onActionViewExpanded()}

        val titleView = requireView().findViewById<TextView>(
            R.id.title
        )
    }

    /**
     * Builds a row from the item's source: "dynamic" fills entries from the filtered catalogue,
     * "static" copies default items only for a signed-in user, and "catalogue" adds no entries but
     * records each matching id in set. Any other source gives a row with only title and sort type.
     */
    fun buildRow(homeItem : HomeItem): HomeItemRow {
        val app = (activity as BaseActivity).agyliaApplication
        val newRow = HomeItemRow()
        newRow.title = homeItem.title
        newRow.sortType = homeItem.sort

        when(homeItem.source){
            "dynamic" -> {
                val items = app.catalogueService.getFilteredItems("dynamic", homeItem.filter)
                items.forEach { item ->
                    newRow.entries.add(item.ToHomeItemEntry())
                }
            }
            "static" ->{
                if(app.userProfileService.isSignedIn()) {
                    // Default items must be non-null for a static source when signed in, or this
                    // throws.
                    homeItem.defaultItems!!.forEach { item ->
                        newRow.entries.add(item)
                    }
                }
            }
            "catalogue" ->{
                val items = app.catalogueService.getFilteredItems(homeItem.filter, homeItem.params)
                items.forEach { item ->
                    set.add(item.id)
                }
            }
        }

        return newRow;
    }

    /**
     * Shows the query hits in the item list and swaps the type and category lists for empty
     * adapters, so only results are visible while a query is active.
     */
    private fun populateResults(
        realmResults: RealmResults<CatalogueItem>,
        size: Int
    ) {
        val tmpItems = ArrayList<CatalogueItem>()
        // Copies the Realm results into a plain list before handing them to the item adapter.
        tmpItems.addAll(realmResults)
        categorieAdaptor =
            DefaultListAdaptor(
                ArrayList<String>(),
                set.toTypedArray(),
                activity as BaseActivity,
                SearchType.CATEGORY
            )
        typeAdaptor = DefaultListAdaptor(
            ArrayList<String>(),
            set.toTypedArray(),
            activity as BaseActivity,
            SearchType.TYPE
        )
        typeListView.adapter = typeAdaptor
        categorielistview.adapter = categorieAdaptor
        itemListAdaptor = ItemListAdaptor(tmpItems, context as BaseActivity, SearchType.TYPE)
        itemSearchList.adapter = itemListAdaptor
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance() : SearchFragment{
            val fragment = SearchFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
