/*
 * Shows the user's approvals in two collapsible groups, Pending and Resolved, with a search by
 * title over them. When the view is created and approvalList is still empty, it asks the approvals
 * endpoint for the signed-in user's approvals. A non-empty successful reply is split into pending
 * and resolved lists, wrapped in HeadersAdaptor and wired up by setupView; an empty, unsuccessful
 * or failed reply goes to emptyListSetup. A non-empty cached list skips the request and rebuilds
 * the same split. Typing swaps the grouped list for a second list backed by searchList, which
 * setupView must have wired before any filter run touches it.
 */
package com.obvotec.agylia.agylia.approvals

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

import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI.ReadApprovalsBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApprovalsFragment : Fragment() {
    var recyclerView: RecyclerView? = null
    var searchListView: RecyclerView? = null
    var adapter: RecAdapter? = null
    var headingAdaptor:HeadersAdaptor? = null
    var searchAdaptor:SearchAdaptor? = null
    /**
     * Outlives view recreation while the fragment instance lives, so a later onViewCreated reuses
     * it instead of fetching again.
     */
    var approvalList: MutableList<Approval> = ArrayList()
    /**
     * Index 0 is the Pending group and index 1 the Resolved group; their isOpen flags decide which
     * group starts expanded.
     */
    var headings: Array<ApprovalsHeader> = arrayOf(ApprovalsHeader("Pending"), ApprovalsHeader("Resolved"))
    var searchHeading: Array<ApprovalsHeader> = arrayOf(ApprovalsHeader("Search"))
    var pending: ArrayList<Approval> = ArrayList()
    var resolved: ArrayList<Approval> = ArrayList()
    /**
     * Filled in place by the search filter; SearchAdaptor holds this same list, so it is cleared
     * and refilled, never reassigned.
     */
    var searchList: ArrayList<Approval> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return inflater.inflate(R.layout.fragment_approvals_layout, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws unless the host is HomeActivity, whose application supplies both the
        // endpoint and the signed-in profile.
        val act = activity as HomeActivity

        val endPoint = PAPIEndpoint(act.agyliaApplication)

        val userProfileInfo = (activity as HomeActivity).agyliaApplication.userProfileInfo

        // The profile must already be loaded; a null profile throws here, before any list is set
        // up.
        val ref = userProfileInfo!!.ref

        view.findViewById<View>(R.id.done_btn).setOnClickListener {
            activity!!.onBackPressed()
        }

        // The Pending group starts expanded.
        headings[0].isOpen = true

        if (approvalList.isEmpty()) {


                endPoint.ReadApprovals(ReadApprovalsBody(ref,
                    "mobile.store.example"),
                    object : Callback<ArrayList<Approval>> {
                        override fun onResponse(
                            call: Call<ArrayList<Approval>>,
                            response: Response<ArrayList<Approval>>
                        ) {
                            // The answer may come after the user has left the screen
                            val host = activity as? HomeActivity ?: return
                            // Any non-2xx reply ends like a network failure: the progress view is
                            // hidden and the not-found text is shown.
                            if(response.isSuccessful) {

                                val fetching = view.findViewById<View>(R.id.fetching)
                                fetching.visibility = View.GONE

                                // Clearing first keeps a repeated response from doubling the list.
                                approvalList.clear()
                                // A successful reply is expected to carry a body.
                                if (response.body()!!.size > 0) {

                                    approvalList.addAll(response.body()!!)


                                    // Only the exact, case-sensitive status "Pending" counts as
                                    // pending; every other status goes to resolved. For example, a
                                    // reply of A(Pending), B(Approved), C(Pending) gives pending
                                    // C, A after the reverse and resolved B.
                                    val (p, _) = approvalList.partition {
                                        it.status.equals(
                                            "Pending",
                                            ignoreCase = false
                                        )
                                    }

                                    pending = p as ArrayList<Approval>
                                    pending.reverse()

                                    // Same predicate as above; this time the second half of the
                                    // pair is kept.
                                    val (_, res) = approvalList.partition {
                                        it.status.equals(
                                            "Pending",
                                            ignoreCase = false
                                        )
                                    }

                                    resolved = res as ArrayList<Approval>

                                    resolved.reverse()

                                    headingAdaptor =
                                        HeadersAdaptor(host, headings, pending, resolved)

                                    setupView(view)


                                } else {
                                    fetching.visibility = View.GONE
                                    emptyListSetup(view)
                                }
                            }else{
                                view.findViewById<View>(R.id.fetching).visibility = View.GONE
                                emptyListSetup(view)

                            }



                        }

                        // A network or parsing failure ends the same way as an empty reply.
                        override fun onFailure(call: Call<ArrayList<Approval>>, t: Throwable) {

                            t.toString()
                            view.findViewById<View>(R.id.fetching).visibility = View.GONE
                            emptyListSetup(view)

                        }
                    })





        }else{

            // Both groups are rebuilt from the cached list, so they match it even if it changed
            // while the view was gone.
            pending.clear()
            resolved.clear()
            val (p, _) = approvalList.partition { it.status.equals("Pending" , ignoreCase = false)}

            pending = p as ArrayList<Approval>
            pending.reverse()

            val (_, res) = approvalList.partition { it.status.equals("Pending" , ignoreCase = false)}

            resolved = res as ArrayList<Approval>
            resolved.reverse()

            view.findViewById<View>(R.id.fetching).visibility = View.GONE

            headingAdaptor =
                HeadersAdaptor(activity as HomeActivity, headings, pending, resolved)

            // Each rebuilt view opens with Pending expanded and Resolved collapsed, whatever the
            // user left open before.
            headings[0].isOpen = true

            headings[1].isOpen = false

            setupView(view)

        }

        val search = view.findViewById<SearchView>(R.id.search_txt)
        // Keeps the search field expanded instead of showing only an icon.
        search.setIconifiedByDefault(false)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {

                // Returning false leaves submit to SearchView's default handling; filtering
                // happens on text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.i("onQueryTextChange", newText)

                // At least three characters are needed: "ab" shows the grouped list, while "abc"
                // starts a filter.
                if(newText.isNotEmpty() && newText.length > 2){

                    // Filter by title after a short delay
                    Handler(Looper.getMainLooper()).postDelayed({
                        // An empty approvalList means setupView never ran, so searchAdaptor would
                        // be null; this guard skips the filter then. Each qualifying keystroke
                        // posts its own run, none is cancelled, and the runs go in posting order,
                        // so the run for the latest text sets the final result.
                        if(this@ApprovalsFragment.approvalList.isNotEmpty()){

                            this@ApprovalsFragment.searchList.clear()

                            for (approval in approvalList) {
                                // The match is a case-insensitive substring: "exp" matches "Travel
                                // Expenses". Every title must be non-null.
                                if (approval.title!!.lowercase().contains(newText.lowercase())) {
                                    searchList.add(approval)
                                }
                            }

                            // With no matches, the screen keeps the list it was showing, and
                            // shown search results empty.
                            if(searchList.size > 0){
                                this@ApprovalsFragment.recyclerView!!.visibility = View.GONE
                                this@ApprovalsFragment.searchListView!!.visibility = View.VISIBLE
                            }
                            searchAdaptor!!.notifyDataSetChanged()



                        }
                     }, 500)

                }else{

                    // Both views are null until setupView runs, so before that no list is toggled.
                    if(this@ApprovalsFragment.searchListView != null && this@ApprovalsFragment.recyclerView != null) {
                        // INVISIBLE keeps the search list's layout space, unlike the GONE it gets
                        // from setupView.
                        this@ApprovalsFragment.searchListView!!.visibility = View.INVISIBLE
                        this@ApprovalsFragment.recyclerView!!.visibility = View.VISIBLE
                    }
                }
                return true
            }

        })


    }

    override fun onStart() {
        super.onStart()

    }


    /**
     * Binds the grouped list and the search list to their adapters. The search list starts hidden
     * until a filter finds matches.
     */
    fun setupView(view: View){

        recyclerView = view.findViewById(R.id.expandableListView)
        recyclerView!!.layoutManager  = LinearLayoutManager(activity)
        recyclerView!!.adapter = headingAdaptor
        recyclerView!!.setHasFixedSize(false)

        searchAdaptor =
            SearchAdaptor(activity as HomeActivity, searchHeading, searchList)


        searchListView = view.findViewById(R.id.searchListView)
        searchListView!!.layoutManager  = LinearLayoutManager(activity)
        searchListView!!.adapter = searchAdaptor
        searchListView!!.setHasFixedSize(false)
        searchListView!!.visibility = (View.GONE)

    }




    /**
     * Used for an empty, unsuccessful or failed reply: it hides the search list, the title and the
     * search field, and shows the not-found text.
     */
    fun emptyListSetup(view:View){

        searchListView = view.findViewById(R.id.searchListView)
        searchListView!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.title).visibility = View.GONE
        view.findViewById<View>(R.id.search_txt).visibility = View.GONE
        view.findViewById<View>(R.id.not_found_txt).visibility = View.VISIBLE

    }



}
