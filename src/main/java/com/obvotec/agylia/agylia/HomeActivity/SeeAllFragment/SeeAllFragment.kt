/*
 * Shows a vertical, divider-separated list of catalogue entries picked by one of three modes
 * passed in the fragment arguments: catalogue items of one display type, items in a named
 * category, or the entries of one home row. onCreate reads the arguments and the activity-scoped
 * HomeViewModel. onViewCreated queries the Realm database or the view model and hands the
 * resulting HomeItemEntry list to SeeAllItemsAdaptor. A tapped row comes back through tapItem to
 * the host activity's controller, and the action bar is shown with an up button between onStart
 * and onStop.
 */
package com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Category
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.R
import java.util.Collections

/**
 * A simple [Fragment] subclass.
 * Use the [SeeAllFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class SeeAllFragment : Fragment() {

    private var searchTerm : String? =null
    private var searchType :Int =0
    /**
     * newInstance puts no SEARCH_SET entry, so a fragment made there leaves this null.
     */
    private var searchSet : Array<String>?=null
    private var viewModel : HomeViewModel? = null

    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchTerm = requireArguments().getString(ITEMS_ARG)
            // A missing key reads as 0, which is TYPESEARCH.
            searchType = requireArguments().getInt(ISSEARCH_ARG)
            searchSet = requireArguments().getStringArray(SEARCH_SET)
        }
        // Scoped to the activity, so fragments of the same activity share one HomeViewModel
        // instance.
        viewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_see_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val itemList :RecyclerView = view.findViewById(R.id.see_all_items)
        val searchTitle : TranslatedTextView = view.findViewById(R.id.title)
        // Requires the host to be a BaseActivity; the category and type branches assert a non-null
        // realmDB with !!.
        val realmDatabase = (activity as BaseActivity).realmDB
        var title : String? = searchTerm
        var searchItems = ArrayList<HomeItemEntry>()

        when(searchType) {
            CATEGORYSEARCH -> {
                val categoryResults = realmDatabase!!.realm.where(Category::class.java).equalTo("name",searchTerm).findAll()
                val entries = realmDatabase.realm.where(CatalogueItem::class.java).findAll().sort("name")
                val allItems = entries.sortedWith(compareBy { it.name })
                val searchResults = ArrayList<Category>()
                val entryResults  = ArrayList<CatalogueItem>()
                searchResults.addAll(categoryResults)
                // Reversed after the ascending name sort, so names A, B, C come out as C, B, A and
                // matches appear in descending name order.
                entryResults.addAll(allItems.reversed())
                // The outer loop runs over the matching categories, so an item belonging to two
                // categories with this name is added once for each.
                for (i in 0 until searchResults.size) {
                    entryResults.forEach {
                        if(it.categories.contains(searchResults[i].id)) {
                            searchItems.add(it.ToHomeItemEntry())
                        }
                    }
                }
            }
            TYPESEARCH -> {
                // Items whose displayType equals the term, in ascending name order.
                for(item in realmDatabase!!.realm.where(CatalogueItem::class.java).equalTo("displayType",searchTerm).findAll().sort("name")) {
                    searchItems.add(item.ToHomeItemEntry())
                }
            }
            HOME_ROW_VIEW -> {
                    val rows = viewModel!!.buildRows()
                    // Here the term is a row index as text, e.g. "2" selects the third row; a
                    // non-numeric term throws NumberFormatException and an out-of-range index
                    // throws.
                    val row = rows[searchTerm!!.toInt()]

                    // The row's title replaces the raw index as the heading.
                    title = row.title
                    // Sorted as on the home row: each key in turn, reversed only for "false"
                    row.doSort()
                    searchItems.addAll(row.entries)
            }
        }

        searchTitle.setText(title)
        searchTitle.translate()

        itemList.apply {
            layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
            adapter =SeeAllItemsAdaptor(this@SeeAllFragment,searchItems)
        }
        itemList.addItemDecoration(DividerItemDecoration(requireContext(),LinearLayoutManager.VERTICAL))
    }

    /**
     * Called by the adapter's click listener; hides the action bar before the controller runs the
     * item's action.
     */
    fun tapItem(item :HomeItemEntry) {
        (activity as HomeActivity).showActionBar(false)
        (activity as HomeActivity).controller.performAction(item.action)
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * The action bar with its up button is visible only while the fragment is started; onStop
     * hides it again.
     */
    override fun onStart() {
        super.onStart()
        (activity as HomeActivity).showActionBar(true)
        (activity as HomeActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as HomeActivity).showActionBar(false)
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        val TYPESEARCH =0
        val CATEGORYSEARCH =1
        val HOME_ROW_VIEW =2
        val ITEMS_ARG = "query"
        val ISSEARCH_ARG = "searchType"
        val SEARCH_SET ="searchSet"

        /**
         * Puts only the query and the mode, e.g. newInstance("3", HOME_ROW_VIEW) opens the home
         * row at index 3.
         */
        fun newInstance(itemsToFind: String,searchType:Int) =
            SeeAllFragment().apply {
                arguments = Bundle().apply {
                    putString(ITEMS_ARG, itemsToFind)
                    putInt(ISSEARCH_ARG,searchType)
                }
            }
    }

    var modifiedComparable: Comparator<HomeItemEntry> =
        Comparator<HomeItemEntry> { a, b -> a.modifiedDate.time.compareTo(b.modifiedDate.time) }
    var priorityComparable: Comparator<HomeItemEntry> =
        Comparator<HomeItemEntry> { a, b -> a.modifiedDate.time.compareTo(b.modifiedDate.time) }

    fun sortLists(entry: ArrayList<HomeItemEntry>,sortBy:String?,order:String) {
   // sortBy must not be null, since the !! throws otherwise; any key other than the two leaves the
   // list order untouched.
   if(sortBy!! =="modified") {
      Collections.sort(entry,modifiedComparable)
   }
   else  if(sortBy =="priority") {
      Collections.sort(entry,priorityComparable)
   }
   // After the ascending sort, "true" flips it, making the modified key newest-first; any other
   // value leaves it ascending.
   if(order=="true"){
      entry.reverse()}
}
}
