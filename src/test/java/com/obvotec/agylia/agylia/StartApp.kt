package com.obvotec.agylia.agylia

import android.os.Looper
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The start command (README): starts the stand-in platform server and runs the app's launcher under
 * Robolectric, its host here, through the start-up chain to the home screen, saving a PNG of each screen
 * under target/screens/. Run it with `mvn -B test -Dtest=StartApp`; `mvn verify` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        AppRun.server()
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        AppRun.screenshot(startup, "1-splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRun.connectivityChanged()
        shadowOf(Looper.getMainLooper()).idle()
        AppRun.screenshot(startup, "2-loading")
        AppRun.idleUntil("the start-up to go on") { shadowOf(startup).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(startup).nextStartedActivity).setup().get()
        awaitDestination(home, R.id.home_fragment_nav)
        AppRun.idleUntil("the catalogue", 10_000) { AppRun.app.realmDB.realm.where(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem::class.java).count() > 0 }
        AppRun.screenshot(home, "3-home")
        AppRun.releasePicasso()
    }
}
