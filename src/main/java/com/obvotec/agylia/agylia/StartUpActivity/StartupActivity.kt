/*
 * Runs the app's startup screen: it clears cached translations and resources when the app's locale
 * string changes, then sends the user on according to connectivity. onCreate must build the
 * StartupController before onResume uses it. Each resume shows the splash and, after a delay,
 * registers a connectivity receiver. That receiver goes to the loading fragment when online, or
 * when offline to the offline screen or the start activity depending on whether the local Realm is
 * empty. Pausing cancels the pending registration and unregisters the receiver.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.FileUtil

import io.realm.Realm

import java.io.File

class StartupActivity : BaseActivity() {

    internal val PREFS_NAME = "MyPrefsFile"
    internal var SPLASH_SHOWN = false
        private set
    internal lateinit var startupController : StartupController
    private val handler = Handler()


    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isNetworkAvailable()) {
                startupController.showLoadingFragment()
            } else {
                var realm = realmDB!!
                // An empty database leaves nothing to show offline, so the user goes to the
                // offline screen.
                if (realm.realm.isEmpty) {
                    startupController.goToOffline()
                } else {
                    startupController.goToStartActivity()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_layout)
        Realm.init(this)
        val appCompatActionBar = supportActionBar
        appCompatActionBar?.setTitle(R.string.app_name)

        val settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val locale = getString(R.string.current_locale)
        // Locale changed: drop cached translations and resources
        if (locale != settings.getString("LOCALE", "")) {
            agyliaApplication.translationMap.clear()
            val tempResourceDir = File(filesDir?.absolutePath + "/agylia-app-resources")
            val tempTranslationFile =
                File(filesDir?.absolutePath + "/locales.bundle/Localizable.strings")

            FileUtil.deleteRecursive(tempResourceDir)
            FileUtil.deleteRecursive(tempTranslationFile)
        }
        // commit writes synchronously, so the stored locale is in place before startup goes on.
        settings.edit().putString("LOCALE", locale).commit()
        startupController = StartupController(this)

    }

    override fun onResume() {
        super.onResume()
        val appCompatActionBar = supportActionBar
        appCompatActionBar?.setTitle(R.string.app_name)

        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        val settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        startupController.showSplashScreen()

        // Registration waits 1000 ms so the splash stays up at least a second before a network
        // broadcast can navigate away. The connectivity broadcast is sticky, so registering fires
        // onReceive at once with the current state. A pause within that second cancels it, and
        // the next resume posts it again.
        handler.postDelayed({
            // This flag is cleared only once the delay has run, so a pause in the first second
            // leaves it untouched.
            settings.edit().putBoolean("my_first_time", false).commit()

            registerReceiver(networkChangeReceiver, filter)

        }, 1000)


    }

    override fun onPause() {
        super.onPause()
        // Drops the pending registration if the user leaves before the second is up.
        handler.removeCallbacksAndMessages(null)
        try {
            // Unregistering a receiver that was never registered throws, which happens when the
            // pause comes before the delayed registration ran. That case is caught and logged.
            unregisterReceiver(networkChangeReceiver)
        } catch (e: Exception) {
            Log.e("StartupActivity", "networkChangeReceiver")
        }
    }
}
