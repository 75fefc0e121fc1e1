package com.obvotec.agylia.agylia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import com.squareup.picasso.Picasso
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.platform.PlatformServer
import java.io.File
import java.time.Duration

/**
 * What the tests of the running app share: the stand-in platform server, the launcher run through the
 * start-up chain as the device runs it, waiting for the app's answers on the main looper, and screenshots.
 */
object AppRun {

    /** The stand-in platform server, started or reset; Retrofit set up as on the device. */
    fun server(): PlatformServer {
        androidRetrofit
        releaseViewModelFactory()
        return PlatformServer.start()
    }

    /**
     * On the device the VM is Dalvik, and Retrofit then hands its answers to the main looper. Retrofit reads
     * the VM's name once, when it first starts; the name is the host's again straight after, since OkHttp
     * reads it too and needs the host's TLS.
     */
    private val androidRetrofit: Class<*> by lazy {
        val host = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, AppRun::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", host)
        }
    }

    val app: AgyliaApplication
        get() = RuntimeEnvironment.getApplication() as AgyliaApplication

    /** Runs the main looper until the condition holds (answers arrive from other threads meanwhile). */
    fun idleUntil(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** The device loses its network, and the system says so. */
    fun offline() {
        val connectivity = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        connectivityChanged()
    }

    /** The system's sticky connectivity broadcast, which the launcher waits for. */
    fun connectivityChanged() = app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))

    /** The launcher from its start (by the intent, if one is given) through the start-up chain; gives the activity it opens next. */
    fun launch(intent: Intent? = null): Pair<StartupActivity, Intent?> {
        // Starts asked for before (a restart's launcher intent) are not this launcher's
        while (shadowOf(app).nextStartedActivity != null) continue
        val controller = Robolectric.buildActivity(StartupActivity::class.java, intent).setup()
        val startup = controller.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        connectivityChanged()
        var next: Intent? = null
        idleUntil("the start-up to go on") {
            next = shadowOf(startup).peekNextStartedActivity()
            next != null
        }
        // A finished launcher leaves the screen, and with it stops listening to the network
        if (startup.isFinishing) controller.pause().stop().destroy()
        return startup to next
    }

    /** Signed out and online, the launcher lands on HomeActivity. */
    fun startHome(intent: Intent? = null): HomeActivity {
        val (_, next) = launch(intent)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    }

    /** A PNG of what the activity shows, under target/screens/. */
    fun screenshot(activity: FragmentActivity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Picasso takes its singleton once per process; each test's application sets it again.
     */
    fun releasePicasso() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Signs in through the app's forms-login calls, then starts again to a signed-in home with the catalogue in. */
    fun signedInHome(user: String = "ann", password: String = "Ann-pass1"): HomeActivity {
        signIn(user, password)
        idleUntil("the profile") { app.userProfileInfo != null }
        val signedIn = startHome()
        idleUntil("the catalogue") {
            app.realmDB.getBaseCatalogueItemViaKey("item-course") != null &&
                !signedIn.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing
        }
        return signedIn
    }

    /** The screen that the home activity's navigation shows now. */
    fun shown(home: HomeActivity): androidx.fragment.app.Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.findFragmentById(R.id.home_nav_fragment)!!.childFragmentManager.fragments.last()
    }

    /**
     * ViewModelProviders keeps one AndroidViewModelFactory per process, holding the application it was first
     * made with, so view models would read an earlier test's application; each test's application sets it again.
     */
    fun releaseViewModelFactory() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }
}

/** The home screen, started through the launcher and showing its rows. */
fun homeScreen(): HomeActivity {
    val home = AppRun.startHome()
    awaitDestination(home, R.id.home_fragment_nav)
    return home
}

/** Runs the main looper until HomeActivity's navigation is at the destination. */
fun awaitDestination(home: HomeActivity, destination: Int) =
    AppRun.idleUntil("destination ${home.resources.getResourceEntryName(destination)}") { home.navController?.currentDestination?.id == destination }

/** A view of the fragment HomeActivity's navigation shows now. */
fun <T : View> shownView(home: HomeActivity, id: Int): T = AppRun.shown(home).requireView().findViewById(id)

/** Signs the user in through the app's forms login (its LoginController on a home screen), as a learner does. */
fun AppRun.signIn(user: String, password: String) {
    val home = startHome()
    idleUntil("the home screen") { home.navController?.currentDestination != null }
    home.loginController.performAuthenticate(user, password)
    idleUntil("the sign-in of $user") { app.realmDB.signedInUser != null }
}
