/*
 * Drives sign-in, registration, password reset and sign-out for the host activity, and also opens
 * bookmark, approval, certificate and stored-content screens. Most methods put their arguments in
 * a Bundle and navigate the activity's navigation controller; many first cast the activity to
 * HomeActivity. Forms login runs performAuthenticate, then the authenticator callback, then
 * checkAuthStatus, then signInUser. SSO login runs performSSOAuth, which resolves a UPN from the
 * Auth0 profile before calling signInUser with the SSO flag set. Logout either wipes all local
 * data and restarts the app, or hands off to the SSO controller.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.core.os.bundleOf
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HTMLActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.approvals.Approval
import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthCallBody
import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthResponse
import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthenticatorService
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.FileUtil
import com.obvotec.agylia.agylia.util.Logger
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import io.realm.Realm
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.LinkedHashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the activity reference and three nullable fields that the sign-in callbacks fill in;
 * it does no navigation of its own until a method is called.
 */
class LoginController(var activity: BaseActivity) {
    internal var service: LoginService? = null
    /**
     * Read with !! in getUserProfile, so it must already be non-null when the profile response
     * arrives; it is internal, and signInUser passes this controller to its callback.
     */
    internal var signInResponse: SignInResponse? = null
    /**
     * Assigned from the profile response body in getUserProfile and then persisted through the
     * user profile service.
     */
    internal var userProfile: UserProfile? = null

    /**
     * Chooses the login entry point from the configured SSO connection: a non-empty connection
     * leads to SSO, or to a choice screen when toggling is allowed; otherwise the forms login
     * screen opens.
     */
    fun showLoginDialog(uri: String) {


        // The !! throws if the application scope has not been loaded yet.
        val sso = activity.agyliaApplication.getApplicationScope()!!.ssoConnection
        if(sso!=""){


            // For example, a connection value "abc!" contains "!" and shows the choice fragment,
            // while "abc" goes straight to SSO authentication.
            if(supportsSSOToggle(sso)){
                showLoginChoiceFragment()

            }else{
                activity.ssoController.ShowAuth()
            }

        }else{
            //show regular login dialog fragment
            showFormsLogin()
        }



    }


    /**
     * The cast throws ClassCastException if the activity is not a HomeActivity, and a null
     * navController makes the call do nothing; the navigation helpers below share both behaviours.
     */
    fun showFormsLogin(){
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.formsLoginFragment)
        }
    }

    fun showLoginChoiceFragment(){
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_global_loginChooseFragment)
        }
    }

    /**
     * Returns true exactly when the connection string contains "!"; a null argument throws through
     * the !!.
     */
    private fun supportsSSOToggle(sso: String?): Boolean {
        if(sso!!.contains("!")){
            return true
        }
        return false
    }

    /**
     * Called only by performAuthenticate, before the request is sent, so a progress screen is
     * showing while the network call runs.
     */
    private fun showProcessLoginDialog()
    {
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_authLoginDialogFragment_to_loginProcessFragment,null)
        }
    }

    fun showResetPasswordDialog()
    {
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_authLoginDialogFragment_to_resetPasswordFragment,null)
        }
    }

    /**
     * The registration setting "usernameIsEmail" becomes a true flag, stored as a Serializable
     * Boolean under "useEmailAsUsername"; this variant uses an action id, which is only valid from
     * the auth login dialog destination.
     */
    fun showRegisterDialog(){
        var scope = activity.agyliaApplication.applicationScope!!
        var useEmailAsUsername = scope.registration == "usernameIsEmail"
        var b = Bundle()
        b.putSerializable("useEmailAsUsername", useEmailAsUsername)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_authLoginDialogFragment_to_registerFragment,b)
        }

    }

    /**
     * Same arguments as showRegisterDialog, but navigates by destination id, so it can be used
     * from anywhere in the graph instead of only from the login dialog.
     */
    fun showRegisterFromTile(){
        var scope = activity.agyliaApplication.applicationScope!!
        var useEmailAsUsername = scope.registration =="usernameIsEmail"
        var b = Bundle()
        b.putSerializable("useEmailAsUsername",useEmailAsUsername)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.registerFragment,b)
        }

    }

    /**
     * Both maps travel as Serializable values; LinkedHashMap keeps insertion order, so the confirm
     * screen receives fields and values in the order they were added.
     */
    fun showConfirmRegisterDialog(fieldsMap : LinkedHashMap<String,String>, values : LinkedHashMap<String, Any>){
        val b = Bundle()
        b.putSerializable("VALUES",values)
        b.putSerializable("FIELDS",fieldsMap)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_registerFragment_to_confirmRegisterFragment,b)
        }

    }

    /**
     * Passes the user id under "userId" through an action that starts from the reset password
     * fragment.
     */
    fun showProcessingPasswordDialog(userId: String) {

        val b = bundleOf("userId" to userId)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_resetPasswordFragment_to_resetPasswordProcessFragment,b)
        }
    }

    /**
     * Uses an action from the login process fragment, which matches checkAuthStatus being reached
     * only after showProcessLoginDialog has navigated there.
     */
    private fun showNotFoundDialog(message: String) {

        val b = bundleOf("message" to message)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_loginProcessFragment_to_userNotFoundFragment2,b)
        }
    }

    /**
     * Navigates by destination id rather than by action, so the SSO and network error paths can
     * show it from any current screen.
     */
    fun authUserNotFound(message: String)
    {
        val b = bundleOf("message" to message)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.userNotFoundFragment,b)
        }
    }

    /**
     * Unlike the login helpers, this and the following screen helpers use BaseActivity's
     * navController directly, with no cast.
     */
    fun showSignOutDialog() {
        val b = Bundle()

        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.logoutDialogFragment,b)
        }
    }

    fun showCerts() {
        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.certificateFragment)
        }
    }

    /**
     * Bookmarks and likes share one fragment; the "pref" argument, "bookmarks" or "likes", selects
     * which list it shows.
     */
    fun showBookmarks() {
        val b = Bundle()
        b.putString("pref","bookmarks")

        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.bookmarkFragment,b)
        }
    }
    fun showLikes() {
        val b = Bundle()
        b.putString("pref", "likes")
        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.bookmarkFragment,b)
        }
    }

    fun showApprovals() {
        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.approvalsFragment)
        }
    }

    fun showApprovalComments(approval: Approval)
    {
        val b = Bundle()
        b.putSerializable("approval",approval)
        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.approvalsCommentFragment,b)
        }
    }

    /**
     * The state string is forwarded unchanged under "state" beside the approval.
     */
    fun showAddApprovalComments(
        approval: Approval,
        state: String
    ) {
        val b = Bundle()
        b.putSerializable("approval",approval)
        b.putString("state",state)
        val nav = activity.navController
        if (nav != null) {
            nav.navigate(R.id.approvalsAddCommentFragment,b)
        }
    }

    fun showFinishedResetFragment() {
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_resetPasswordProcessFragment_to_finishedResetDialog,null)
        }
    }

    /**
     * The text passed in goes to the result screen under "RESULT".
     */
    fun showSignupResultPage(error : String){
        val b = Bundle()
        b.putString("RESULT",error)
        val nav = (activity as HomeActivity).navController
        if (nav != null) {
            nav.navigate(R.id.action_confirmRegisterFragment_to_resultRegisterFragment,b)
        }


    }

    /**
     * Dismisses at most one dialog: if a "reset_finished" dialog is found only that one closes,
     * otherwise a "login_dialog" is looked up; both are found through the platform fragment
     * manager, not the navigation controller.
     */
    fun closeDialogs() {
        var resetDialog = activity.fragmentManager.findFragmentByTag("reset_finished") as DialogFragment?

        if (resetDialog != null) {
            resetDialog.dismiss()

        } else {
            val fragmentManager = activity.fragmentManager
            val existing = fragmentManager.findFragmentByTag("login_dialog") as DialogFragment?

            if (existing != null) {
                existing.dismiss()
            }


        }
    }

    /**
     * The !! throws on a null username; userId is used only in the failure log.
     */
    fun getUserProfile(username : String?, userId : String){
        var service =     PAPIEndpoint(activity.agyliaApplication)
        service.GetUserProfile(username!!,object : Callback<UserProfile> {
            override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {


                // A response that is not successful is ignored without any message or navigation.
                if(response.isSuccessful) {
                    userProfile = response.body()
                    // Order matters: local Realm data is cleared before the new sign-in and
                    // profile are stored, and the app restarts only after both are saved so it
                    // reloads as the new user.
                    var realm = activity.realmDB!!
                    realm.clearRealmData()
                    (activity.application as AgyliaApplication).userProfileService.storeUserSigninResponse(signInResponse!!)
                    (activity.application as AgyliaApplication).userProfileService.saveUserProfileInfo(userProfile!!)
                    realm.saveUser(signInResponse!!)
                    activity.restartApp()
                }
            }

            override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                Logger.getInstance().createFlurryLog("HomeActivityController","Failed to fetch user information",userId)
            }
        })
    }

    /**
     * The !! throws on a null body. Status mapping: "Success" signs in as a non-SSO user;
     * "Locked", "NotFound" and "InvalidPassword" show the not-found screen with an empty message;
     * "RequiresApproval" shows a fixed text; any other status, e.g. "Expired", is shown as the
     * message itself.
     */
    fun checkAuthStatus(user: String, response: AuthResponse?){
            Log.d("AUTH",user + response!!.status)
            when(response.status){
                "Success" -> {
                    signInUser(user,false);
                }
                "Locked" -> {
                    showNotFoundDialog("")

                }
                "NotFound" -> {
                    showNotFoundDialog("")

                }
                "InvalidPassword" -> {
                    showNotFoundDialog("")


                }

                "RequiresApproval" -> {
                    showNotFoundDialog("User requires approval")


                }
                else -> {
                    showNotFoundDialog(response.status)

                }

            }
    }

    fun ssoSignOut()
    {
        (activity as HomeActivity).ssoController.SignOut()
    }

     /**
      * Steps run in order: downloads are cancelled so nothing writes into storage being removed,
      * and the Realm instance is closed first because Realm refuses to delete a file that is still
      * open.
      */
     fun ClearData(){
         val downloadManager = activity.agyliaApplication.downloadManager
         downloadManager.CancelAllDownloads()
         activity.agyliaApplication.realmDB.realm.close()
         Realm.deleteRealm(activity.agyliaApplication.realmDB.getRealmConfig())
         activity.preferencesController!!.dropPrefs()
         // Downloaded content lives in a "content" folder under the app's internal files
         // directory; it is removed only if present.
         var path = activity.getFilesDir().getCanonicalPath() + "/content/"
         val dir = File(path)
         if(dir.exists()){
             FileUtil.deleteRecursive(dir)
         }


         activity.getPreferences(Context.MODE_PRIVATE).edit().clear().apply()
         // Recreates an empty Realm setup after deletion so the restarted app has a usable store.
         activity.agyliaApplication.setupRealm()
         // Cookie removal is asynchronous; dialogs close, Firebase is disabled and the app
         // restarts only inside the completion callback, after the cookies are gone.
         CookieManager.getInstance().removeAllCookies { value ->
             closeDialogs()
             activity.disableFireBase()
             activity.restartApp()
         }

    }

    /**
     * Requires a signed-in user because of the !!. SSO users skip ClearData here, and the SSO
     * controller handles their sign-out.
     */
    fun logout() {
        val realm = activity.realmDB!!
        val user = realm.signedInUser!!
        if(!user.isSSO) {
            ClearData()
        } else {
            ssoSignOut()
        }
    }

    /**
     * Opens the first file in basefolder/toOpen whose name ends in html, htm, link, pdf or eml.
     * listFiles gives no guaranteed order, so with several matches any one may be picked; a
     * missing folder gives null and nothing happens.
     */
    fun openConfig(basefolder : String,toOpen: String) {
        var file =
            File(activity.filesDir.absolutePath + "/" + basefolder + "/" + toOpen)
        val files = file.listFiles({ c ->
            c.getName().endsWith("html") || c.getName()
                .endsWith("link") || c.getName().endsWith("pdf")
                    || c.getName().endsWith("eml") || c.getName().endsWith("htm")
        })
        if (files != null) {
            if (files.size > 0) {
                // A link file holds a URL on its first line; a URL containing ".pdf" is wrapped in
                // a hosted document viewer URL before the HTML activity opens it.
                if (files[0].name.endsWith("link")) {
                    try {
                        var url = FileUtil.readLineFromFile(
                            0,
                            files[0].absolutePath
                        )
                        val intent = Intent(activity, HTMLActivity::class.java)
                        if (url.contains(".pdf")) {
                            url = "https://docs.google.com/viewer?url=$url"
                        }
                        intent.putExtra("URL", url)
                        activity.startActivity(intent)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // The extension checks are separate if statements, but each file name matches only
                // one of them, so one activity is started per call.
                if (files[0].name.endsWith("html") ||  files[0].name.endsWith("htm")) {
                    val intent = Intent(activity, HTMLActivity::class.java)
                    intent.putExtra("URL", files[0].absolutePath)
                    activity.startActivity(intent)
                }
                if (files[0].name.endsWith("pdf")) {
                    if (file.exists()) {
                        val intent = Intent(activity, PDFViewer::class.java)
                        intent.putExtra("FILE", files[0].absolutePath)
                        activity.startActivity(intent)
                    }
                } else if (files[0].name.endsWith("eml")) {
                    val f = files[0]
                    val contents = readEML(f)
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    emailIntent.data = Uri.parse("mailto:")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contents[0]))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, contents[1])
                    activity.startActivity(emailIntent)
                }
            }
        }
    }

    /**
     * Returns a two-slot array holding the recipient in slot 0 and the subject in slot 1, parsed
     * from "Key: value" lines. For example, "Subject: Weekly report" sets slot 1 to "Weekly
     * report". A key that appears again overwrites the earlier value, and a key that never appears
     * leaves its slot null.
     */
    fun readEML(file: File): Array<String?> {
        var reader : BufferedReader
        val contents = arrayOfNulls<String>(2)
        try {
            reader = BufferedReader(FileReader(file))
            var line = reader.readLine()

            while (line != null) {
                val line_items = line.split(": ").toTypedArray()
                when (line_items[0]) {
                    "To" -> contents[0] = line_items[1]
                    "Subject" -> contents[1] = line_items[1]
                }
                line = reader.readLine()
            }
            // An IOException is swallowed, so the caller gets whatever was parsed up to that
            // point.
            reader.close()
        } catch (e: IOException) {
        }
        return contents
    }

        fun startManageStoreActivity() {
            val intent = Intent(activity, ManageStorageActivity::class.java)
            activity.startActivity(intent)
        }

         /**
          * Builds an Auth0 client from the scope's SSO client id and a domain made of the tenant
          * plus ".auth0.com", then fetches the user info that belongs to the access token.
          */
         fun performSSOAuth(access_token: String) {

              var clientId = activity.agyliaApplication.applicationScope?.ssoClient!!
              var auth = Auth0(clientId, activity.agyliaApplication.applicationScope?.getssoTenant()+".auth0.com")



              AuthenticationAPIClient(auth)
             .userInfo(access_token)
             .start(object : com.auth0.android.callback.Callback<com.auth0.android.result.UserProfile, AuthenticationException> {
                 override fun onSuccess(profile: com.auth0.android.result.UserProfile) {
                     // Look for the UPN value; if it is not blank, sign in and mark as SSO
                     var uPN : String? = null
                     // The ssoUPNKey setting names which profile field is the UPN; the standard
                     // names map to typed fields, and any other key is looked up in extraInfo,
                     // where the value must be a String.
                     val setting = activity.agyliaApplication.applicationScope!!.ssoUPNKey

                     when(setting){
                         "name" -> uPN = profile.name
                         "nickname" -> uPN = profile.nickname
                         "email" -> uPN = profile.email
                         "familyName" -> uPN = profile.familyName
                         "givenName" -> uPN = profile.givenName
                         else -> {
                                 // For example, a key "upn" with extraInfo["upn"] = "user1" yields
                                 // "user1"; a missing or non-String value shows the failure screen
                                 // and signs out of SSO before returning.
                                 val res = profile.extraInfo?.get(setting)

                                 if(res != null){
                                     if(res is String){
                                         uPN = res
                                     }else{
                                             authUserNotFound("Your login request failed: \"Unable to find UPN with key '${setting}'\"");
                                           (activity as HomeActivity).ssoController.SignOut()
                                         return
                                     }
                                 }else{
                                         authUserNotFound("Your login request failed: \"Unable to find UPN with key '${setting}'\"");
                                         (activity as HomeActivity).ssoController.SignOut()
                                     return
                                 }
                         }
                     }
                     // Also catches standard fields that came back null or empty, so signInUser is
                     // never reached without a usable UPN.
                     if(uPN.isNullOrEmpty()){
                             authUserNotFound("Your login request failed: \"Empty UPN with key '${setting}'\"");
                             (activity as HomeActivity).ssoController.SignOut()
                         return;
                     }
                     signInUser(uPN!!,true)
                 }

                // Any error loading the profile shows the failure screen, signs out of SSO and
                // logs the error text.
                override fun onFailure(error: AuthenticationException) {
                        authUserNotFound("Your login request failed: \"Error loading SSO user profile\"");
                        (activity as HomeActivity).ssoController.SignOut()
                       Logger.getInstance().createFlurryLog("LoginController", "SSO Login error", error.toString())
                }
            });
        }


        /**
         * Shows the processing screen first, then sends the credentials. The username is trimmed
         * of leading and trailing characters up to and including space, and the password is sent
         * unchanged.
         */
        fun performAuthenticate(username : String,password : String) {
            showProcessLoginDialog()
            val service = AuthenticatorService(
                activity.agyliaApplication
            )
            service.AuthUser(
                AuthCallBody(
                    username.trim { it <= ' ' },
                    password
                ),
                object : Callback<AuthResponse> {
                    override fun onResponse(
                        call: Call<AuthResponse>,
                        response: Response<AuthResponse>
                    ) {
                        // Only a successful HTTP response reaches checkAuthStatus, which receives
                        // the untrimmed username; HTTP errors and network failures each show a
                        // fixed failure message instead.
                        if (response.isSuccessful){
                            checkAuthStatus(username,response.body())
                        }else{
                            authUserNotFound("Your login request failed: \"Could not auth user\"")

                        }
                    }

                    override fun onFailure(
                        call: Call<AuthResponse>,
                        t: Throwable
                    ) {
                        authUserNotFound("Your login request failed: \"Something has gone wrong, try again later\"")
                    }
                })


        }

        /**
         * Cancels downloads before signing in, even when user is null, in which case no sign-in
         * request is sent. The trimmed name goes to the service, while the callback receives the
         * original name, the SSO flag and this controller.
         */
        fun signInUser(user: String?, isSSO: Boolean) {
            activity.agyliaApplication.downloadManager.CancelAllDownloads()
            val service = AuthenticatorService(
                activity.agyliaApplication
            )
            if (user != null) {
                service.SignInUser(user.trim(), SignInUserCallback(user, isSSO, this))
            }
        }


    }
