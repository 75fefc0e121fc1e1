/*
 * Shows the home screen's tiles in a vertical list and turns taps on them into logins, navigation
 * or actions. It shares an activity-scoped HomeViewModel: onCreate gets the model, onViewCreated
 * reads its tiles and builds a TilesAdapter, and swipe-to-refresh starts a catalogue sync. When
 * the catalogue is fetched, fetchedCatalogue updates the rows and stops the spinner. The
 * hasBeenPressed flag blocks repeated taps until onResume clears it. Tap handling branches on the
 * URI scheme of the tile's action, and the playlist branch names its shared elements by the tile's
 * index in the model's full tile list.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.net.Uri
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.HomeActivity.rssfragment.RssFragment
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.databinding.TileFragmentBinding

import java.util.Locale

class TileFragment : Fragment() {
    private var _binding: TileFragmentBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    /**
     * Assigned only in puplateTiles; tapItem reads adapter.items, so taps depend on onViewCreated
     * having run first.
     */
    lateinit var adapter: TilesAdapter
    lateinit var model: HomeViewModel
    /**
     * Set to true by the command, link, playlistitem and playlist branches of tapItem and reset in
     * onResume, so later taps are ignored until the screen resumes; the sso and feed branches
     * leave it false.
     */
    var hasBeenPressed : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the model to the activity means this fragment sees the same HomeViewModel
        // instance as the activity's other fragments; it throws when the fragment is not attached.
        this.model =
            ViewModelProviders.of(activity ?: throw Exception("Invalid activity")).get(HomeViewModel::class.java)
                ?: throw Exception("Invalid activity")
        val animation = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        sharedElementEnterTransition = animation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TileFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // tapItem casts exitTransition to TransitionSet, so this resource must inflate to a
        // transition set.
        exitTransition = TransitionInflater.from(context).inflateTransition(R.transition.exit_tile_details_transition)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding lets fetchedCatalogue detect, through _binding, a callback that
        // arrives after the view is gone.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        hasBeenPressed = false
        val activity = activity as HomeActivity
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // With no tiles to show, the fragment sends the user to the home fragment destination
        // instead.
        if (activity.hasTiles == false) {
            val navController = activity.navController
            navController?.navigate(R.id.home_fragment_nav)
        }
        // Re-reads the same activity-scoped model, rebuilds its rows, then clears the flag so the
        // update runs once per request.
        if (activity.forceUpdateUser == true) {
            this.model =
                ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)

            model.updateRows()
            activity.forceUpdateUser = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val application = (requireActivity().application as AgyliaApplication)
        application.userProfileService.isSignedIn()
        val tiles = this.model.getTiles()
        Log.d("ITEMS", tiles.size.toString())
        puplateTiles(tiles)
    }

    fun puplateTiles(tiles: List<HomeTile>) {

        val application = requireActivity().application as AgyliaApplication
        val applicationConfig = application.applicationConfig
        // Filtering applies only when showEmptyTiles is exactly false; with a null config the
        // comparison `null == false` is false, so every tile is shown unfiltered.
        if (applicationConfig?.showEmptyTiles == false) {
            val filteredTiles = tiles.toMutableList()
            // Drops each tile that has no items to show.
            filteredTiles.removeAll { !it.hasItems(this.model) }
            filteredTiles.toString()
            this.adapter = TilesAdapter(filteredTiles, this, this.activity as BaseActivity)
            // Both branches attach the same refresh listener, so pull-to-refresh always starts a
            // sync.
            binding.swipeRefresh.setOnRefreshListener { startSync() }
            binding.recyclerView.adapter = this.adapter
        } else {
            this.adapter = TilesAdapter(tiles, this, this.activity as BaseActivity)
            binding.swipeRefresh.setOnRefreshListener { startSync() }
            binding.recyclerView.adapter = this.adapter
        }
    }

    /**
     * When signed out, the first tile set's SSO action decides between a plain login dialog and
     * SSO; when signed in, it offers sign-out.
     */
    fun tapUser() {
        val controller = LoginController(this.activity as BaseActivity)
            val application = requireActivity().application as AgyliaApplication
            if (application.userProfileService.isSignedIn() == false) {
                val applicationConfig = application.applicationConfig
                val userTileSet = applicationConfig?.tiles?.get(0)
                val userTile = userTileSet!!.tiles[0]
                val action = userTile.action
                val uri = Uri.parse(userTileSet!!.findSSOTileAction())
                val hasPath = uri.path?.let { it.length > 0 }
                // An action with an empty path carries no SSO details, so the plain login dialog
                // is shown instead.
                if (!hasPath!!) {
                    controller.showLoginDialog("")
                    return
                }

                val profileName = uri.pathSegments[0]
                val idpId = uri.host
                val domain = uri.pathSegments[1]
                (this.activity as HomeActivity).ssoController.ShowAuth(profileName, idpId, domain)
            } else {
                (this.activity as HomeActivity).loginController.showSignOutDialog()
            }

    }

    /**
     * position indexes the shown tiles (adapter.items); the detail screen gets the tile's index in
     * model.tiles.
     */
    fun tapItem(position: Int, titleImage: ImageView?, titleView: TextView, areaView: TextView) {
        if (hasBeenPressed == false) {
            val homeActivity = context as HomeActivity
            val tileItem = adapter.items[position]
            val action = tileItem.action
            val uri = Uri.parse(action)
            val controller = LoginController(this.activity as BaseActivity)
            // Schemes not listed here fall through with no effect.
            when (uri.scheme) {
                "command" -> {
                    hasBeenPressed = true
                    val commandName = uri.getQueryParameter("name")
                    val command = commandName!!.lowercase(Locale.getDefault())
                    when (command) {
                        "showuser" -> {
                            val config = homeActivity.agyliaApplication.applicationConfig
                            // If the first tile set has an SSO action, the login dialog receives
                            // this tile's action; otherwise the forms login is shown.
                            var ssoAction = config?.tiles?.get(0)?.findSSOTileAction()
                            if (!ssoAction.isNullOrEmpty()) {
                                controller.showLoginDialog(tileItem.action)
                            } else {
                                controller.showFormsLogin()
                            }
                        }
                        "showlibrary" -> {
                            Navigation.findNavController(homeActivity, R.id.home_nav_fragment)?.navigate(R.id.home_fragment_nav)
                        }
                        "showregistration" -> {
                            controller.showRegisterFromTile()
                        }
                    }
                }
                "sso" -> {
                    // The URI is split the same way as in tapUser: the host is the identity
                    // provider and the first two path segments are the profile and domain.
                    val pathSegment = uri.pathSegments
                    val profileName = pathSegment[0]
                    val idpId = uri.host
                    val domain = pathSegment[1]
                    homeActivity.ssoController.ShowAuth(profileName, idpId, domain)
                }
                "link" -> {
                    hasBeenPressed = true
                    homeActivity.controller.performAction(tileItem.action)
                }
                "feed" -> {
                    // The RSS screen receives the tile's title and its whole action string as the
                    // feed URL.
                    val rssTitle = tileItem.title
                    val rssAction = tileItem.action
                    val arguments = Bundle()
                    arguments.putString(RssFragment.TITLE, rssTitle)
                    arguments.putString(RssFragment.FEED_URL, rssAction)

                    val homeNavController = Navigation.findNavController(requireView())
                    homeNavController?.navigate(R.id.action_tile_fragment_nav_to_rssFragment, arguments)

                }
                "playlistitem" -> {
                    hasBeenPressed = true
                    val host = uri.host
                    // Only the "static" host is handled: a path of "/Favourites" names the
                    // playlist "Favourites", and the "name" query is matched against entry refs.
                    // If no row or entry is found, nothing happens, and hasBeenPressed stays true
                    // until onResume.
                    if (host.equals("static")) {
                        val path = uri.path!!
                        val playlistName = path.substring(1)
                        val scrollUuid = uri.getQueryParameter("name")
                        val row = model.buildRowForPlaylistName(playlistName)
                        if (row != null) {
                            val scrollEntry = row.entries.find {
                                it.ref == scrollUuid
                            }
                            if (scrollEntry != null) {
                                homeActivity.controller.performAction(scrollEntry.action)
                            }
                        }
                    }
                }
                "playlist" -> {
                    hasBeenPressed = true
                    val newExit = exitTransition as TransitionSet
                    // Keeps the title out of the exit animation so that only the shared-element
                    // transition moves it.
                    newExit.excludeTarget(titleView, true)
                    // Names carry the tile's index so each pairs with the matching view in the
                    // detail screen.
                    val tileIndex = model.getTiles().indexOf(tileItem)
                    val extras = FragmentNavigator.Extras.Builder()
                        .addSharedElement(titleView, "text-$tileIndex")
                        .addSharedElement(areaView, "area-$tileIndex")
                    // The image joins the transition only when both the view and the tile's image
                    // exist.
                    if (titleImage != null && tileItem.image != null) {
                        extras.addSharedElement(titleImage, "image-$tileIndex")
                    }

                    val homeNavController = Navigation.findNavController(requireView())
                    homeNavController?.navigate(
                        R.id.action_tile_fragment_nav_to_tileDetailFragment,
                        bundleOf("tilePosition" to tileIndex), null,
                        extras.build())
                }
            }

        (this.exitTransition as TransitionSet).excludeTarget(titleView, true)
        }
    }

    /**
     * Called from CatalogCompleteCallback once the catalogue is fetched. It reloads the rows, and
     * the _binding check skips the spinner when the view has already been destroyed.
     */
    fun fetchedCatalogue () {
        this.model = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        model?.updateRows()
        if(_binding != null && binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    fun startSync() {
        val application = requireActivity().application as AgyliaApplication
        // The sync callback is given this fragment so that it can report back to it.
        application.catalogueService.syncStatements(SyncStatementCallback(application, this))
    }

}
