/*
 * Drives StartupActivity under Robolectric against the server from AppRun, changing the server's
 * JSON state to steer each start-up. Most tests idle past the splash's first second and report a
 * connectivity change so start-up goes on. They then wait for either a queued next activity or a
 * toast. Results are read from the app object: translationMap, realmDB, files under filesDir and
 * the preferences file "MyPrefsFile".
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.ImageView
import android.widget.ProgressBar
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.OfflineActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.awaitDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    @Test
    fun coldStartLoadsTheTenantAndLandsOnHome() {
        val home = AppRun.startHome()
        // The translations come from the server's bundle.
        assertEquals("Sign in", AppRun.app.translationMap["log in"])
        assertEquals("All learning", AppRun.app.realmDB.applicationConfig!!.items[0]!!.title)
        // Start-up also writes the legal-info files.
        assertTrue(File(AppRun.app.filesDir, "legal-info/order.txt").exists())
        awaitDestination(home, R.id.home_fragment_nav)
    }

    @Test
    fun aTokenFileEndingInANewlineStillFindsServicesAndAServiceWithoutInstancesIsPassedOver() {
        // A trailing newline on the token must not stop services from being found.
        server.state().addProperty("token", server.state().get("token").asString + "\n")
        val services = server.state().getAsJsonArray("services")
        // Needs at least four services. Without this entry home is still reached, but item-pdf is
        // never stored.
        val catalogue = services.remove(3)
        awaitDestination(AppRun.startHome(), R.id.home_fragment_nav)
        assertNull(AppRun.app.realmDB.getBaseCatalogueItemViaKey("item-pdf"))

        // Appended back at the end, after which the next start stores item-pdf.
        services.add(catalogue)
        AppRun.startHome()
        AppRun.idleUntil("the catalogue") { AppRun.app.realmDB.getBaseCatalogueItemViaKey("item-pdf") != null }
    }

    @Test
    fun leavingTheSplashWithinItsSecondListensToNothingUntilItIsBack() {
        // Paused before the splash's second is over.
        val controller = Robolectric.buildActivity(StartupActivity::class.java).setup().pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Matches StartupActivity and any nested or anonymous class of it by name prefix, such as
        // StartupActivity$1.
        val listening = { shadowOf(AppRun.app).registeredReceivers.any { it.broadcastReceiver.javaClass.name.startsWith(StartupActivity::class.java.name) } }
        assertFalse(listening())
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Back in front, the activity registers its receiver within a second.
        assertTrue(listening())
    }

    @Test
    fun aScopeTheServerCannotGiveShowsTheError() {
        // Without a scope, start-up ends in the generic error toast.
        server.state().remove("scope")
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRun.connectivityChanged()
        AppRun.idleUntil("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSplashShowsTheLogoThenTheBarFollowsTheStartUpAndTheBundleFallsBackToItsReplacementStrings() {
        // Removing this strings file makes start-up fall back to its replacement strings.
        server.state().getAsJsonObject("bundle").getAsJsonObject("en").remove("locales.bundle/Localizable.strings")
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The logo is drawn after the first idle, before the splash's second passes.
        assertNotNull(startup.findViewById<ImageView>(R.id.imageView2).drawable)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRun.connectivityChanged()
        AppRun.idleUntil("the start-up to go on") { shadowOf(startup).peekNextStartedActivity() != null }
        // The bar reads 95 once the next activity is queued.
        assertEquals(95, startup.findViewById<ProgressBar>(R.id.progressBar2).progress)
        // This text comes from the replacement strings.
        assertEquals("No results found.", AppRun.app.translationMap["search-empty"])
    }

    @Test
    fun offlineGoesOnWithStoredDataAndOtherwiseShowsTheOfflineScreen() {
        AppRun.offline()
        // Offline with nothing stored leads to the offline screen; launch().second is the intent
        // that was started.
        assertEquals(OfflineActivity::class.java.name, AppRun.launch().second!!.component!!.className)

        // Any stored config, even an empty one, lets an offline start-up go on to home.
        AppRun.app.realmDB.storeApplicationConfig(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig())
        assertEquals(HomeActivity::class.java.name, AppRun.launch().second!!.component!!.className)
    }

    @Test
    fun aChangedLocaleDropsTheCachedTranslationsAndResources() {
        // A stored locale of "fr" that differs from the run's locale, plus a cached translation
        // and cached files.
        AppRun.app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("LOCALE", "fr").commit()
        AppRun.app.translationMap["log in"] = "Connexion"
        val strings = File(AppRun.app.filesDir, "locales.bundle/Localizable.strings").apply { parentFile!!.mkdirs(); writeText("x") }
        val resources = File(AppRun.app.filesDir, "agylia-app-resources/res.zip").apply { parentFile!!.mkdirs(); writeText("x") }

        // create() alone is enough, because the locale check runs in onCreate.
        Robolectric.buildActivity(StartupActivity::class.java).create()

        assertTrue(AppRun.app.translationMap.isEmpty())
        // Both the strings file and the whole resources folder are deleted.
        assertFalse(strings.exists() || resources.parentFile!!.exists())
        // The stored locale is rewritten to the current one.
        assertEquals("en", AppRun.app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("LOCALE", null))
    }

    @Test
    fun noServiceForTheScopesEnvironmentLeavesTheAppOnItsErrorPath() {
        // No service matches this environment, so start-up cannot pick one.
        server.state().getAsJsonObject("scope").addProperty("env", "staging")
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        AppRun.connectivityChanged()
        AppRun.idleUntil("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // Nothing is started, and the activity stays open on the error.
        assertNull(shadowOf(startup).nextStartedActivity)
        assertFalse(startup.isFinishing)
    }
}
