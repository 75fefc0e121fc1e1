/*
 * Hosts the home screen. onCreate picks one of two layouts and a bottom-navigation menu from the
 * configured tiles, the focused tile and the sign-in state. It then starts catalogue sync, the
 * update check, a five-second preference-sync timer and the biometric gate. The content container
 * is hidden and shown by the biometric flow through hideShow, which is driven by showBiometrics,
 * allowAuthDialog, the prompt callback and the cancellation signal. Network changes, Realm
 * notification changes and navigation setup all lead to updateMenuStates, which enables items,
 * translates titles and sets the unread badge.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.HomeTileSet
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileFragment
import com.obvotec.agylia.agylia.LoginFlow.AuthLoginDialogFragment
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.LoginFlow.Register.EditProfileAdaptor
import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterFieldsAdaptor
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.tincan.FocusedTinCanFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

import io.realm.RealmList
import io.realm.RealmResults

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class HomeActivity : BaseActivity() {

    /**
     * Request code that onRequestPermissionsResult matches in order to show the map after a
     * location permission request.
     */
    val MY_PERMISSIONS_REQUEST_READ_LOCAL = 99
    var lm: LocationManager? = null
    /**
     * Map-pick state: showMap is called on whichever of registerViewHolder and editViewHolder is
     * non-null, with field and itemView. So whenever a holder is set, field must be non-null and
     * itemView must be a TextInputEditText.
     */
    var registerViewHolder: RegisterFieldsAdaptor.ViewHolder? = null
    /**
     * Kept as a field so the Realm results carrying the change listener live as long as the
     * activity.
     */
    lateinit var storedNotifications: RealmResults<StoredNotification>
    var editViewHolder: EditProfileAdaptor.ViewHolder? = null
    var field: ProfileField? = null
    var applicationConfig: ApplicationConfig? = null
    var itemView: View? = null
    var tiles: RealmList<HomeTileSet>? = null
    /**
     * True only when the config has at least one tile and its tabs include "Home". It decides the
     * layout, the menu and the home destination.
     */
    var hasTiles:Boolean = false
    /**
     * Replaced by getCanSignal on each prompt; cancelling it hides the content.
     */
    private var cancellationSignal: CancellationSignal? = null
    /**
     * One background thread for the sync poll. It is cancelled in onDestroy, and a cancelled Timer
     * cannot schedule again.
     */
    private val timer = Timer("compassUpdate")

    /**
     * Uses INVISIBLE rather than GONE, so the container keeps its space while hidden. If no
     * container view is found, the call does nothing.
     */
    fun hideShow(shouldHide:Boolean){
        val rootView = findViewById<View>(R.id.container)
        rootView?.let {
            if(shouldHide){
                it.visibility = View.INVISIBLE
            }else{
                it.visibility = View.VISIBLE
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getAuthenticationCallback(): BiometricPrompt.AuthenticationCallback {

        return object : BiometricPrompt.AuthenticationCallback() {

            /**
             * Any error, including a cancel, leaves the content hidden. A user cancel reopens the
             * prompt at once, so the content stays hidden until authentication succeeds.
             */
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)

                hideShow(true)

                //Ask again when the user cancels the prompt
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                    showBiometrics()
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)

                // In the prompt flow, success is the only path that shows the content again.
                hideShow(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideShow(false)

        //Setup controller
        controller = HomeActivityController(this)
        ssoController = SSOController(this)
        preferencesController = PreferencesController(this)

        // applicationConfig is asserted non-null right away, so the application must have its
        // config loaded before this activity is created.
        applicationConfig = getAgyliaApplication().getApplicationConfig()
        if(applicationConfig!!.tiles != null){
            tiles = applicationConfig!!.tiles
        }
        // Example: three tiles with tabs containing "Home" gives true. An empty tile list, or tabs
        // without "Home", gives false.
        hasTiles = tiles != null && (tiles!!.size > 0 && applicationConfig!!.getTabs().contains("Home"))

        //User login
        val isSignedIn = getAgyliaApplication().getUserProfileService().isSignedIn()

        supportActionBar?.setTitle(R.string.app_name)

        //Load Layout
        if(hasTiles && getController().getFocusedTile() != null && isSignedIn){
            // The focus layout needs tiles, a focused tile and a signed-in user. bottomNavSetup
            // and GoToHome repeat these same three checks, so all three places must stay in step.
            setContentView(R.layout.focus_home_activity_layout)
        }else {
            setContentView(R.layout.home_activity_layout)
        }

        var realm = getRealmDB()
        // The database handle is asserted non-null. Any change to these results reruns
        // updateMenuStates, so the unread badge follows the notification store.
        storedNotifications = realm?.notificationsRealmResult()!!
        storedNotifications.addChangeListener({ i -> updateMenuStates() })

        //Disable rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        //Login Controller
        loginController = LoginController(this)

        //If network then load dynamic data
        if(isNetworkAvailable()) {

            // Skipped when the activity is recreated from saved state, so registration fields and
            // the user check are fetched once per fresh start.
            if (savedInstanceState == null) {
                //Fetch registration fields
                getController().getFields()
            }

            //Load theme
            getAgyliaApplication().getAppTheme()
            getAgyliaApplication().getApplicationScope()

            //Load user
            var userProfile = getAgyliaApplication().getUserProfileInfo()
            // Copied into the inherited userProfile field before checkUserInfo runs.
            this.userProfile = userProfile
            if (savedInstanceState == null) {
                getController().checkUserInfo(loginController, fetchedUserInfo())
            }

            // While this flag stays set, the window receives no touch events. It is only set on
            // this path, when the network is available.
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }

        mLangReceiver = setupLangReceiver()
        // Must come after setContentView, because it looks up the navigation view and nav host in
        // the chosen layout.
        bottomNavSetup()


        //Handle automatic opening of notification if in open state
        if (this.intent.hasExtra("PRIMARY_KEY")) {
            // A notification can carry PRIMARY_KEY to load the stored notification, CONTENT_REF to
            // open a catalogue item, or both. The extras are asserted non-null, so a key that is
            // present must hold a string.
            getRealmDB()!!
                .fetchNotificationViaKey(this.intent.getStringExtra("PRIMARY_KEY")!!)
        }

        if(this.intent.hasExtra("CONTENT_REF")){
            openItemFromNotification(this.intent.getStringExtra("CONTENT_REF")!!)
        }

        // getLocal reads this manager. Until this line lm is null, and getLocal returns null.
        lm = getSystemService(LOCATION_SERVICE) as LocationManager

        // Runs asynchronously; onCreate carries on without waiting for the result.
        checkForUpdate()

        getCatalogue()

        if(getAgyliaApplication().getUserProfileService().isSignedIn()) {
            // List preferences load once here for signed-in users; after that the timer reloads
            // them only when needsToSync is set.
            preferencesController!!.getListPrefs(application as AgyliaApplication)
        }

        // Zero delay and a 5,000 ms period: the first check runs at once, then every five seconds
        // on the timer's own thread, not the main thread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                    checkForSync()
            }
        }, 0, 5_000)

        //Show biometrics once the layout is ready
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Both layouts must contain the swipeRefresh view; otherwise the lookup gives null and
        // post throws.
        swipeRefreshLayout.post {
            if(getAgyliaApplication().getUserProfileService().isSignedIn()){
                showBiometrics()
            }
        }
    }

    fun showBiometrics(){
        // Nothing happens unless the scope's showBio is true; a null scope counts as false.
        if(getAgyliaApplication().applicationScope?.showBio == true){
            // On first use the permission dialog appears with the content hidden, and choosing OK
            // there calls showBiometrics again.
            if(!getAgyliaApplication().askedForBioMetric()){
                allowAuthDialog()
                hideShow(true)
            }else{
                hideShow(false)
            }

            // The prompt runs only when the device checks pass, the user opted in and the API
            // level is 28 or higher. Otherwise the content keeps the visibility set just above.
            if(checkBioSupport()) {
                if (getAgyliaApplication().useBioMetric()) {
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        val prompt = BiometricPrompt.Builder(this)
                            .setTitle("Authenticate")
                            .setDescription("Please authenticate to gain access")
                            .setDeviceCredentialAllowed(true)
                            .build()

                        // The content stays hidden until the prompt succeeds
                        hideShow(true)
                        // Each prompt gets a fresh cancellation signal and a new callback. Results
                        // arrive on the main executor, so hideShow touches views on the UI thread.
                        prompt.authenticate(getCanSignal(), mainExecutor, getAuthenticationCallback())
                    }
                }
            }
        }
    }

    private fun allowAuthDialog() {

        // The dialog can't be cancelled, so the user must pick a button. Both answers record that
        // the user was asked, and showBiometrics does not show this dialog again.
        MaterialAlertDialogBuilder(this, R.style.full_screen_dialog)
            .setMessage("Do you want to allow ${getAgyliaApplication().getApplicationName(this)} to use Biometrics?")
            .setNegativeButton("Don't allow") { dialog, which ->
                getAgyliaApplication().setAskedForBioMetric(true)
                // Declining shows the content with no prompt.
                getAgyliaApplication().setUseBioMetrics(false)
                hideShow(false)
            }
            .setPositiveButton("OK") { dialog, which ->
                getAgyliaApplication().setAskedForBioMetric(true)
                getAgyliaApplication().setUseBioMetrics(true)
                // Accepting re-enters showBiometrics, which now skips this dialog and goes to the
                // prompt if the device checks pass.
                showBiometrics()
            }
            .setCancelable(false)
            .show()
    }

    fun checkForSync(){
        // Called from the timer thread every five seconds. It reloads list preferences only while
        // needsToSync is set.
        if(preferencesController!!.needsToSync){
            preferencesController!!.getListPrefs(getAgyliaApplication())
        }
    }

    fun getCatalogue(){
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Offline, the spinner is not turned on, but the sync is still started. The callback turns
        // the spinner off whatever the outcome.
        if(isNetworkAvailable()) {
            swipeRefreshLayout.isRefreshing = true
        }
        (application as AgyliaApplication).getCatalogueService()!!
            .syncStatements(object : CatalogueService.UpdateCatalogueCallback {
                override fun onStatementSyncComplete(success: Boolean) {
                    swipeRefreshLayout.isRefreshing = false
                }
            })
    }

    /**
     * Only a successful lookup that reports UPDATE_AVAILABLE shows the dialog. A failed lookup
     * shows nothing.
     */
    private fun checkForUpdate(){
        // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        // Requests the update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Shows the update dialog when an update is available.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE) {

                showUpdateDialog()

            }
        }
    }

    /**
     * Looks in the local store first. If the item is missing, it syncs the catalogue and looks
     * once more, but only if the sync succeeded. If the item is still missing, nothing opens.
     */
    fun openItemFromNotification(itemRef:String){

        //Get item from DB
        val itemToOpen = getRealmDB()!!.getCatalogItemViaIdOrNull(itemRef)

        //If exists open
        if(itemToOpen != null){
            getController().viewContent(itemToOpen, true)
        }
        //Check catalogue for updates and attempt to find the item
        else{
            (application as AgyliaApplication).getCatalogueService()!!
                .syncStatements(object : CatalogueService.UpdateCatalogueCallback{
                    //Either no update or catalogue has been updated, attempt to find item again
                    override fun onStatementSyncComplete(success:Boolean) {
                        if(success){
                            val itemToOpen = getRealmDB()!!.getCatalogItemViaIdOrNull(itemRef)
                            if(itemToOpen != null){
                                getController().viewContent(itemToOpen, true)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Returns the last GPS fix only when both fine and coarse location are granted and lm is set;
     * otherwise it returns null. It never requests permission or waits for a new fix.
     */
    fun getLocal(): Location? {
        var lastLocationData: Location?
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
        ) {
            if (lm == null) {
                lastLocationData = null
            } else {
                lastLocationData = lm!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
        } else {
            lastLocationData = null
        }
        return lastLocationData
    }

    /**
     * Every permission branch ends the same way: each non-null holder shows the map for field
     * inside itemView. No permission request is made here.
     */
    fun getUserLocation() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if(registerViewHolder != null){
                    registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
                if(editViewHolder != null){
                    editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
            } else {
                if(registerViewHolder != null){
                    registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
                if(editViewHolder != null){
                    editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
            }

        } else {
            if(registerViewHolder != null){
                registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
            }
            if(editViewHolder != null){
                editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
            }
        }

    }

    /**
     * For the location request code, the map is shown whatever the grant result. Other request
     * codes fall through with no action.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when (requestCode) {
            MY_PERMISSIONS_REQUEST_READ_LOCAL -> {
                if (grantResults.size != 0) {
                    val permissionCheck = grantResults[0]
                }

                if(registerViewHolder != null){
                    registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
                if(editViewHolder != null){
                    editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered here and unregistered in onPause, which keeps the pair balanced.
        // Unregistering a receiver that isn't registered throws.
        this.registerReceiver(networkChangeReceiver, intentFilter)
        // Clears the application's authFailed flag each time the activity comes to the foreground.
        getAgyliaApplication().authFailed = false
    }

    override fun onStart() {
        super.onStart()
        val isSignedIn = (application as AgyliaApplication).getUserProfileService().isSignedIn()

        // Resets the activity's own authFailed flag on every start.
        authFailed = false
    }

    private fun fetchedUserInfo() {}

    /**
     * Returns false if the scope disables biometrics, the device has no secure lock screen, or
     * USE_BIOMETRIC isn't granted. applicationScope is asserted non-null.
     */
    private fun checkBioSupport():Boolean {

        if (!getAgyliaApplication().applicationScope!!.showBio) return false

        val keyguardManager =
            getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguardManager.isKeyguardSecure()) {
            return false
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        return if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            true
        } else true
    }

    /**
     * Each call stores a new signal in place of the previous one. If it is cancelled, the content
     * is hidden.
     */
    private fun getCanSignal(): CancellationSignal {

        cancellationSignal = CancellationSignal()
        cancellationSignal!!.setOnCancelListener{
            hideShow(true)
        }
        return cancellationSignal as CancellationSignal
    }

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Log.d("app", "Network connectivity change")

            updateMenuStates()

            // Offline, the user is moved to the storage screen. updateMenuStates leaves that item
            // enabled while home, search and tile are disabled.
            if (!this@HomeActivity.isNetworkAvailable()) {

                navController = Navigation.findNavController(this@HomeActivity, R.id.home_nav_fragment)
                navController?.navigate(R.id.manage_storage_nav)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        this.unregisterReceiver(networkChangeReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the five-second sync poll; without this the timer thread keeps running after the
        // activity is destroyed.
        timer.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")

        super.onSaveInstanceState(outState)
    }

    /**
     * Picks one of four menus. focus_menu is for tiles, a focused tile and a signed-in user.
     * Otherwise tile_navigation is for any signed-in user, tile_navigation_no_search is for guests
     * with tiles, and navigation_no_search is for guests without tiles.
     */
    fun bottomNavSetup(){
        val navView: BottomNavigationView = findViewById(R.id.navigation)

        val isSigned = (application as AgyliaApplication).getUserProfileService().isSignedIn()

        if(hasTiles){
            if(getController().getFocusedTile() != null && isSigned){
                navView.inflateMenu(R.menu.focus_menu)
            }else{
                if(isSigned) {
                    navView.inflateMenu(R.menu.tile_navigation)
                }else{
                    navView.inflateMenu(R.menu.tile_navigation_no_search)
                }
            }
        }else{
            if(isSigned){
                navView.inflateMenu(R.menu.tile_navigation)
            }else{
                navView.inflateMenu(R.menu.navigation_no_search)
            }
        }
        // Runs after inflating, so the items it looks up exist.
        updateMenuStates()

        navController = Navigation.findNavController(this, R.id.home_nav_fragment)
        // On each navigation the keyboard is hidden, and showActionBar receives whether the
        // destination's label is "TileFragment".
        navController?.addOnDestinationChangedListener{ _, destination, _ ->
            hideSoftKeyboard(navView)
            if(destination.label == "TileFragment"){
                showActionBar(true)
            }else{
                showActionBar(false)
            }
        }
        // Ties menu selection to the nav controller; navController must already be set at this
        // point.
        NavigationUI.setupWithNavController(navView, navController!!)
        // Assumes the first fragment in the support fragment manager is the nav host.
        val navHostFragment = supportFragmentManager.fragments[0] as NavHostFragment
        navHostFragment.childFragmentManager

        // Navigates to the start screen straight after setup.
        GoToHome()
    }

    /**
     * Chooses the destination with the same checks as the layout: the focused tile screen, the
     * tile screen, or the plain home screen.
     */
    fun GoToHome(){
        val isSigned = getAgyliaApplication().getUserProfileService().isSignedIn()

        if(hasTiles) {
            if (getController().getFocusedTile() != null && isSigned) {
                navController?.navigate(R.id.focusedTinCanFragment)
            } else {
                navController?.navigate(R.id.tile_fragment_nav)
            }
        }else{
            navController?.navigate(R.id.home_fragment_nav)
        }
    }

    /**
     * The lookup key is lower-cased with the default locale, so "Home" looks up "home". With no
     * entry, the title comes back unchanged.
     */
    fun translateMenuTitle(title:String):String{

        if(getAgyliaApplication().translationMap.containsKey(title.lowercase(Locale.getDefault()))){
            return getAgyliaApplication().translationMap.get(title.lowercase(Locale.getDefault()))!!
        }

        return title
    }

    /**
     * Offline, the home, search and tile items are disabled, leaving storage and notifications
     * enabled. Items absent from the inflated menu are skipped by the null checks.
     */
    fun updateMenuStates(){
        val navView: BottomNavigationView = findViewById(R.id.navigation)
        val menu = navView.menu

        val homeFragNav = menu.findItem(R.id.home_fragment_nav)
        val searchFragmentNav = menu.findItem(R.id.search_fragment_nav)
        val tileNav = menu.findItem(R.id.tile_fragment_nav)
        val manageStorageNav = menu.findItem(R.id.manage_storage_nav)
        val notificationsNav = menu.findItem(R.id.notification_fragment_nav)

        if(isNetworkAvailable()){
            if(homeFragNav != null){
                homeFragNav.isEnabled = true

                // Online, home and tile clicks go through GoToHome; returning true marks the click
                // as handled.
                homeFragNav.setOnMenuItemClickListener {
                    GoToHome()
                    true
                }
            }
            if(searchFragmentNav != null){
                searchFragmentNav.isEnabled = true
            }
            if(tileNav != null){
                tileNav.isEnabled = true

                tileNav.setOnMenuItemClickListener {
                    GoToHome()
                    true
                }
            }
        }else{
            if(homeFragNav != null){
                homeFragNav.isEnabled = false
            }
            if(searchFragmentNav != null){
                searchFragmentNav.isEnabled = false
            }
            if(tileNav != null){
                tileNav.isEnabled = false
            }
        }

        // Titles are translated again on every call, taking the item's current title as the lookup
        // key.
        homeFragNav?.title = translateMenuTitle(homeFragNav.title.toString())
        searchFragmentNav?.title = translateMenuTitle(searchFragmentNav.title.toString())
        tileNav?.title = translateMenuTitle(tileNav.title.toString())
        manageStorageNav?.title = translateMenuTitle(manageStorageNav.title.toString())
        // The notifications item is used without a null check, so every menu inflated in
        // bottomNavSetup must include it.
        notificationsNav.title = translateMenuTitle(notificationsNav.title.toString())

        //Show unread notifications
        if(getRealmDB()!!.getUnreadCount() > 0) {

            // Example: 3 unread notifications show a badge reading 3, while 0 removes the badge.
            var badge = navView.getOrCreateBadge(notificationsNav.itemId)
            badge.number = getRealmDB()!!.getUnreadCount()
        }
        else {
            var badge = navView.removeBadge(notificationsNav.itemId)
        }
    }

    fun showActionBar(toShow:Boolean){
        if(supportActionBar != null){
            supportActionBar!!.hide()
        }
    }

    /**
     * The toolbar home button acts like the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Passes the row index as a string under ITEMS_ARG, together with the home-row view mode.
     */
    fun seeAll(homeRowIndex:Int) {

//Set nav controller (Important do not remove as it can be null)
        navController = Navigation.findNavController(this, R.id.home_nav_fragment)

        val bundle = Bundle()
        bundle.putInt(SeeAllFragment.ISSEARCH_ARG, SeeAllFragment.HOME_ROW_VIEW)
        bundle.putString(SeeAllFragment.ITEMS_ARG, homeRowIndex.toString())
        navController?.navigate(R.id.see_all_fragment_nav, bundle)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        // Any "download_item" fragment is removed first, whatever screen sits behind it.
        if(supportFragmentManager.findFragmentByTag("download_item") != null){
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentByTag("download_item")!!).commit()
        }

        val navHostFragment = supportFragmentManager.fragments[0] as NavHostFragment
        hideSoftKeyboard(navHostFragment.view)
        // The current screen is taken to be the first child of the nav host.
        val currentFrag = navHostFragment.childFragmentManager.fragments[0]

        // On the tile screen, back does nothing.
        if(currentFrag is TileFragment){
            //Do nothing
        }else if(currentFrag is AuthLoginDialogFragment){

            val navView: BottomNavigationView = findViewById(R.id.navigation)

            val menu = navView.menu

            val selectedMenuItem = menu.getItem(0)
            // From the login dialog, back triggers the first menu item's action instead of popping
            // the stack.
            menu.performIdentifierAction(selectedMenuItem.itemId, 0)

        }else if(currentFrag is FocusedTinCanFragment){

            // In the focused content web view, back steps through the page history. On the first
            // page, back does nothing.
            if(currentFrag.webView.canGoBack()){
                currentFrag.webView.goBack()
            }
        }else{
            super.onBackPressed()
        }
    }

    /**
     * The view must be non-null; a null view throws.
     */
    fun hideSoftKeyboard(view: View?){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    /**
     * Passing true skips the sync. When it runs, the result is discarded.
     */
    fun backgroundCatalogueRefresh(ignore:Boolean){
        if(!ignore) {
            (application as AgyliaApplication).getCatalogueService()!!
                .syncStatements(object : CatalogueService.UpdateCatalogueCallback {
                    override fun onStatementSyncComplete(success: Boolean) {
                    }
                })
        }
    }

    fun showUpdateDialog(){

        val builder = AlertDialog.Builder(this)
            .setTitle("New version available ")
            ?.setMessage("An update for this application is available")
            ?.setPositiveButton("Update now") { dialog, which ->

                val appPackageName = packageName
                try {
                    // Tries the store app's market scheme first. If no activity handles it, it
                    // falls back to the store's web page.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }

            }
            ?.setNeutralButton("Update later") { dialog, which ->
            }

        val dialog = builder?.create()

        dialog?.show()

    }

    /**
     * When nothing has focus, currentFocus is null and the assertion throws. The catch swallows
     * this, so the call quietly does nothing.
     */
    fun closeKeyboard(){
        try {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        }catch (e:Exception){

        }
    }
}
