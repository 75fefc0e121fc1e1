/*
 * The home screen is started once with no newer version listed, then again after a newer one is
 * published to the store listing. The test then checks the update dialog's text and button, and
 * the store page that the button opens.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.app.AlertDialog
import android.content.DialogInterface
import com.google.android.play.core.appupdate.StoreListing
import com.obvotec.agylia.agylia.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    /**
     * Started or reset for each test instance, before any activity runs.
     */
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    @Test
    fun aNewerVersionInTheStoreIsOfferedAndNoneOtherwise() {
        AppRun.startHome()
        // Runs pending work, so that a dialog would already be showing if one were coming.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertNull(ShadowAlertDialog.getLatestDialog())

        StoreListing.publish(AppRun.app, 2)
        val home = AppRun.startHome()
        AppRun.idleUntil("the update dialog") { ShadowAlertDialog.getLatestDialog() != null }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("An update for this application is available", shadowOf(dialog).message)
        assertEquals("Update now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Drains every started intent, since the launcher's own starts are queued as well.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.dataString }.toList()
        assertTrue(started.contains("market://details?id=${home.packageName}"))
    }
}
