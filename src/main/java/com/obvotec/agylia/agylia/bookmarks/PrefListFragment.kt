/*
 * Builds a screen listing the catalogue items saved under one preference key. The key comes from
 * the "pref" argument. The non-deleted entry ids stored under that key are looked up in Realm,
 * sorted by type, and passed to PrefListAdaptor. A tap on a row opens that item in the host
 * activity's content viewer. The host must be a HomeActivity, which must also be a BaseActivity,
 * with a non-null preferencesController and realmDB.
 */
package com.obvotec.agylia.agylia.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.databinding.PrefListFragmentBinding
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener

import java.util.ArrayList

/**
 * This is top level, so it keeps its value across fragment instances. When a fragment has no
 * arguments, it reuses the key from the previous fragment.
 */
var prefsNeeded: String = ""
/**
 * This is set in onCreateView, so it must be ready before onViewCreated reads it.
 */
internal lateinit var preferencesController: PreferencesController

class PrefListFragment : Fragment() {

    private var _binding: PrefListFragmentBinding? = null

    /**
     * This is only valid between onCreateView and the view's destruction.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        preferencesController = (activity as HomeActivity).preferencesController!!
        _binding = PrefListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(arguments != null) {
            // If the "pref" key is missing, get returns null, which becomes the string "null".
            prefsNeeded = requireArguments().get("pref").toString()
            binding.textView.text = prefsNeeded.capitalize()
        }
        val prefsToLoad = preferencesController.getFromLocalPrefs(prefsNeeded)

        val filteredList: ArrayList<String> = arrayListOf()
        // Only entries that are not deleted add their item id to the query list.
        for(pref in prefsToLoad!!.indices) {
            if(!prefsToLoad[pref].isDeleted)
                filteredList.add(prefsToLoad[pref].item)
        }
        val realm = (activity as BaseActivity).realmDB
        val filterContent:ArrayList<CatalogueItem> = arrayListOf()
        // The Realm results, filtered by id and sorted by "type", are copied into a plain
        // ArrayList.
        filterContent.addAll(realm!!.realm.where(CatalogueItem::class.java)
                .`in`("id", filteredList.toTypedArray()).findAll().sort("type"))

        filterContent.toArray()

        val listener = object : IRecyclerViewClickListener{
            // filterContent is the same list the adaptor shows, so the tapped position points to
            // the right item.
            override fun onClick(view: View, position: Int) {
                // call content viewer activity
                val selContent = filterContent[position]
                (activity as HomeActivity).controller.viewContent(selContent, true)
            }

        }
        val adaptor = PrefListAdaptor(requireContext(), filterContent, this, listener)



        // The Done button just takes the user back.
        val doneBtn = binding.certsDoneBtn
        doneBtn.setOnClickListener {
            (activity)?.onBackPressed()
        }

        val list = binding.bookmarksList
        list.layoutManager = LinearLayoutManager(activity)
        list.setHasFixedSize(true)
        list.adapter = adaptor
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
    }

    /**
     * This hides the action bar before running the entry's action on the host controller.
     */
    fun tapItem(item: HomeItemEntry){
        (activity as HomeActivity).showActionBar(false)
        (activity as HomeActivity).controller.performAction(item.action)
    }
}
