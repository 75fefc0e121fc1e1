/*
 * Shows the home screen's rows in a RecyclerView, fed by the rows LiveData of a HomeViewModel
 * scoped to the activity. onCreate asks the model to build rows early. onViewCreated wires the
 * list, adapter, observer and swipe-to-refresh, then starts a catalogue sync. When the sync calls
 * back, fetchedCatalogue rebuilds the rows, stops the spinner and hands off to the activity's
 * controller. onResume rebuilds once more when the activity has set forceUpdateUser.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import com.obvotec.agylia.agylia.util.ColorParsing

class HomeViewFragment : Fragment() {
    companion object {
        fun newInstance() = HomeViewFragment()
    }

    private var viewModel: HomeViewModel? = null

    internal var mAdapter: HomeItemAdaptor? = null

    internal var isSignedIn = false
    internal var playListView: RecyclerView? = null
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout
    internal lateinit var homeRowsObserver: Observer<List<HomeItemRow>>

    internal var homeItemRows: List<HomeItemRow> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home_fragment_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity means every fragment of this activity gets the same model. Rows
        // posted here before any observer exists are still delivered once onViewCreated starts
        // observing.
        viewModel = ViewModelProviders.of(activity!!)[HomeViewModel::class.java]
        viewModel!!.updateRows()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the model makes fetchedCatalogue skip a catalogue callback that arrives after
        // the fragment is destroyed.
        viewModel = null

        if (playListView != null) {
            playListView!!.adapter = null
            playListView = null
        }

        mAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val theme = (activity?.application as AgyliaApplication).appTheme
        // Without a theme the app goes back to StartupActivity and skips the rest of the setup, so
        // no adapter, observer or sync is set up in that case.
        if (theme == null) {
            startActivity(Intent(activity, StartupActivity::class.java))
            return
        }
        val primaryColor = ColorParsing.ParseRGBA(theme.primaryColor!!)
        isSignedIn = (requireActivity().application as
                AgyliaApplication).userProfileService.isSignedIn
        playListView = requireView().findViewById(R.id.home_item_list)
        val mLayoutManager = LinearLayoutManager(context)

        playListView!!.layoutManager = mLayoutManager
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener { startSync() }


        // The adapter starts with homeItemRows, which is empty unless set elsewhere; the real rows
        // arrive through homeRowsObserver.
        mAdapter = HomeItemAdaptor(homeItemRows, requireContext(), this, isSignedIn, primaryColor)
        playListView!!.adapter = mAdapter

        homeRowsObserver = Observer<List<HomeItemRow>>{
            mAdapter!!.setHomeItems(it)
        }
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed,
        // while the shared model lives on.
        viewModel!!.rows.observe(viewLifecycleOwner, homeRowsObserver)

        // A sync starts every time the view is created, as well as on each pull-to-refresh.
        startSync()
    }

    fun onClickUser() {
        if (!isSignedIn) {
            (activity as HomeActivity).loginController.showLoginDialog("")
        } else {
            (activity as HomeActivity).loginController.showSignOutDialog()
        }
    }

    fun fetchedCatalogue() {
        // Only acts while the fragment still holds a model, meaning onDestroy has not run.
        if (viewModel != null) {
            viewModel = ViewModelProviders.of(activity!!)[HomeViewModel::class.java]
            viewModel!!.updateRows()
            // Stops the pull-to-refresh spinner, whether the sync came from a swipe or from
            // onViewCreated.
            swipeRefreshLayout.isRefreshing = false
            (activity as HomeActivity).controller.checkUserInfo(null, fetchedUserProfile())
        }
    }

    /**
     * Needs an attached activity because of the !!, and the callback runs whenever the catalogue
     * service invokes it.
     */
    fun startSync() {
        (activity!!.application as AgyliaApplication).catalogueService.fetchCatalogue(
            object : CatalogueService.CatalogCallBack {
                override fun fetchedCatalog() {
                    this@HomeViewFragment.fetchedCatalogue()
                }
            }
        )
    }

    fun fetchedUserProfile() {
        // Needs onViewCreated to have created mAdapter; it is also evaluated as an argument inside
        // fetchedCatalogue, so the list redraws before checkUserInfo runs.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset after the rebuild, so each request from the activity causes a single
        // refresh.
        if ((activity as HomeActivity).forceUpdateUser) {
            viewModel = ViewModelProviders.of(activity!!)[HomeViewModel::class.java]
            viewModel!!.updateRows()
            (activity as HomeActivity).forceUpdateUser = false
        }
    }
}
