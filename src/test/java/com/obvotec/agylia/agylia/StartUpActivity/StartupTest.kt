package com.obvotec.agylia.agylia.StartUpActivity

import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Before
    fun server() {
        AppRun.server()
    }

    @After
    fun release() = AppRun.releasePicasso()

    @Test
    fun coldStartLoadsTheTenantAndLandsOnHome() {
        val (_, next) = AppRun.launch()
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertEquals("Sign in", AppRun.app.translationMap["log in"])
        assertEquals("All learning", AppRun.app.realmDB.applicationConfig!!.items[0]!!.title)
        val home = org.robolectric.Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        AppRun.idleUntil("home") { home.navController?.currentDestination != null }
        assertEquals(com.obvotec.agylia.agylia.R.id.home_fragment_nav, home.navController!!.currentDestination!!.id)
    }
}
