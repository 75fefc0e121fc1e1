/*
 * Serves as the shared base for the app's screens, holding controllers, per-screen flags and
 * helpers used across activities. onCreate shows the login layout and creates the SSO and
 * preferences controllers, while controller and loginController stay unset until something assigns
 * them. The helpers cover network checks, loading the stored user profile from Realm, FCM device
 * registration, restarting the app and translating text through the application's translationMap.
 * Profile loading, translation and edit rights all read state held on AgyliaApplication, so that
 * state must be ready first.
 */
package com.obvotec.agylia.agylia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController

import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.Data.User.UserProfileEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivityController
import com.obvotec.agylia.agylia.HomeActivity.SSOController
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Locale

open class BaseActivity : AppCompatActivity() {

    var mLangReceiver: BroadcastReceiver? = null

    var navController: NavController? = null

    /**
     * The property getter is renamed to controller() on the JVM so that it doesn't clash with the
     * explicit getController() on the next line; agyliaApplication and realmDB below use the same
     * pattern.
     */
    @get:JvmName("controller")
    lateinit var controller: HomeActivityController
    fun getController() = controller

    lateinit var loginController: LoginController

    var preferencesController: PreferencesController? = null

    lateinit var ssoController: SSOController

    var userProfile: UserProfile? = null


    var needsToOpen: Boolean = false
    var forceUpdateUser: Boolean = false
    var authFailed: Boolean = false

    /**
     * Returns true only when an active network exists and reports itself connected, and false when
     * there is none.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // Restarts the app whenever the device language changes
    protected fun setupLangReceiver(): BroadcastReceiver? {
        // Guards against registering twice, so repeated calls return the same receiver instance.
        if (mLangReceiver == null) {
            mLangReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    restartApp()
                }
            }
            val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            registerReceiver(mLangReceiver, filter)
        }
        return mLangReceiver
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subclasses that call setContentView after super.onCreate replace this layout.
        setContentView(R.layout.login_activity_layout)

        ssoController = SSOController(this)
        preferencesController = PreferencesController(this)

    }

    fun getUserProfileFromRealm(): UserProfile? {
        // This is the first stored UserProfile, or null when realmDB is null or no profile is
        // stored.
        var profile = realmDB
            ?.realm
            ?.where(UserProfile::class.java)
            ?.findFirst()
        val entries = realmDB!!.realm.where(UserProfileEntry::class.java)
            .findAll().toList()
        // Copies every stored UserProfileEntry into the profile's map as strings, and does nothing
        // when profile is null.
        for (entry in entries) {
            profile
                ?.profile
                ?.put(entry.key.toString(), entry.value.toString())
        }
        return profile
    }

    fun disableFireBase() {
        FirebaseApp.initializeApp(this)
    }

    fun registerInBackground(userProfile: UserProfile, activity: BaseActivity) {

        FirebaseApp.initializeApp(this)

        // The token arrives asynchronously, so registration happens later in this listener, not
        // before the method returns.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // On failure the error is logged and the device is not registered.
                Log.w("FCM_TOKEN", "getInstanceId failed", task.exception)
                return@addOnCompleteListener
            }

            // Get the FCM registration token
            val token = task.result

            val app = this.application as AgyliaApplication
            // Keeps the token on the application so it can be read elsewhere.
            app.fbToken = token

            val scope = app.getApplicationScope()?.name
            val endpointService = PAPIEndpoint(this.agyliaApplication)
            // Registration needs an application scope, because scope!! throws when none is set,
            // and a non-null token.
            endpointService.RegisterDevice(
                "GCM",
                scope!!,
                userProfile.ref,
                token!!
            )

        }
    }

    fun restartApp(){
        val packageManager: PackageManager = baseContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        // CLEAR_TOP removes activities above the launcher activity if it is already in the task,
        // so the app reopens at its entry screen.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    val agyliaApplication: AgyliaApplication
        @JvmName("agyliaApplication") get() = this.application as AgyliaApplication
    fun getAgyliaApplication() = agyliaApplication

    val realmDB: RealmDB?
        @JvmName("realmDB") get() = agyliaApplication.realmDB
    fun getRealmDB() = realmDB

    fun translateView(view: TextView){

            // Strips characters outside the allowed set before the lookup, for example "Next »"
            // becomes "Next ", giving the key "next ".
            val text = view.text.toString().replace("[^a-zA-Z0-9\\s\\-(\")(\\n)\\[\\]:;.,?!+]".toRegex(), "")
            val agyApp = this.applicationContext as AgyliaApplication

            val translations = agyApp.translationMap

            // Keys are matched in lowercase using the device's default locale.
            if(translations.containsKey(text.lowercase(Locale.getDefault()))){
                view.text = translations.getValue(text.lowercase(Locale.getDefault()))
            } else {

            // On a miss the view keeps its text and the miss is logged.
            Log.v("TRANSLATION_MISSING", view.text.toString())

            }
        }

    fun translateString(text: String): String {

        // The allowed set here leaves out brackets, colon and semicolon, so "Note: x" becomes the
        // key "note x", while translateView would look up "note: x".
        var newText = text.replace("[^a-zA-Z0-9\\s\\-(\\n)\".,?!+]".toRegex(), "")
        val agyApp = this.applicationContext as AgyliaApplication

        val translations = agyApp.translationMap

        if (translations.containsKey(newText.lowercase(Locale.getDefault()))) {
            return  translations.getValue(newText.lowercase(Locale.getDefault()))
        } else {

            Log.v("TRANSLATION_MISSING", text)

        }
        // A miss returns the original text, not the stripped one.
        return  text
    }

    fun canEditProfile(): Boolean{

        // Requires the application config to be loaded, because the !! throws otherwise.
        return (this.applicationContext as AgyliaApplication)
            .applicationConfig!!.editProfile

    }

    /**
     * Empty by default; subclasses override it.
     */
    open fun downloadComplete(){

    }
}
