/*
 * Drives the account screen of a signed-in home against the state held in server, opening the
 * certificates list twice. On the first pass the server's certificates entry is removed, and the
 * test checks that the list falls back to a single row with no uncaught exception on the main
 * thread. On the second pass the data is back, and the test checks the two titles and the first
 * date. It then taps the first row and builds the PDF activity from the intent the home started,
 * and checks that the stored file begins with the PDF header.
 */
package com.obvotec.agylia.agylia.HomeActivity.Certification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.PDFRenderActivity
import com.obvotec.agylia.agylia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CertificatesTest {
    /**
     * Each test instance gets this handle, and the tests edit its state() tree to change what the
     * app is given.
     */
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    @Test
    fun theAccountScreenListsTheLearnersCertificatesAndOneOpensAsItsPdf() {
        val home = AppRun.signedInHome("ann", "Ann-pass1")
        // The sign-out dialog is the way to the account screen here; the wait holds until certBtn
        // exists in the shown fragment's view, because a click any earlier would find no button.
        home.loginController.showSignOutDialog()
        AppRun.idleUntil("the account screen") { AppRun.shown(home).view?.findViewById<View>(R.id.certBtn) != null }
        // A refused fetch leaves the list at its "none yet" row, and the app running
        val certificates = server.state().remove("certificates")
        // The crashes list collects whatever reaches the main thread while the refused fetch is
        // handled; the previous handler is kept so it can be put back afterwards.
        val crashes = ArrayList<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        AppRun.shown(home).requireView().findViewById<View>(R.id.certBtn).performClick()
        // Twenty rounds of 100 ms looper time and a 50 ms real sleep give 2 s of looper time and 1
        // s of wall time for the fetch to fail and post back.
        repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        main.uncaughtExceptionHandler = handler
        // An empty list means nothing was thrown on the main thread in that window.
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(1, AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.certs_list).childCount)
        // The certificates go back under the same key before the screen is opened again.
        server.state().add("certificates", certificates)
        // Popping returns to the account screen so the button can be pressed a second time.
        home.navController!!.popBackStack()
        AppRun.idleUntil("the account screen") { AppRun.shown(home).view?.findViewById<View>(R.id.certBtn) != null }

        AppRun.shown(home).requireView().findViewById<View>(R.id.certBtn).performClick()
        lateinit var list: RecyclerView
        // Each check idles the looper and reads the list again, since the fragment's view may not
        // exist yet; the wait ends once two rows are present.
        AppRun.idleUntil("the certificates") {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            list = AppRun.shown(home).view?.findViewById(R.id.certs_list) ?: return@idleUntil false
            list.childCount == 2
        }
        val titles = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.notification_txt).text.toString() }
        assertEquals(listOf("Fire Safety Awareness", "Data Protection Basics"), titles)
        assertEquals("2024-02-12", list.getChildAt(0).findViewById<TextView>(R.id.date_txt).text.toString())

        list.getChildAt(0).performClick()
        // In Robolectric the tap does not start the PDF screen itself, so the intent is taken from
        // the home's shadow and the activity is built from it by hand.
        val open = shadowOf(home).nextStartedActivity
        assertEquals(PDFRenderActivity::class.java.name, open.component!!.className)
        val pdf = Robolectric.buildActivity(PDFRenderActivity::class.java, open).setup().get()
        // The progress view going to GONE marks the end of the load, before the page is checked.
        AppRun.idleUntil("the certificate") { pdf.findViewById<View>(R.id.progress).visibility == View.GONE }
        // The download is written as test.pdf under the activity's files dir, and its first bytes
        // show the file arrived whole enough to start with the PDF header.
        assertTrue(File(pdf.filesDir, "test.pdf").readText().startsWith("%PDF"))
        // The host's PdfRenderer does not draw the page, so the screen shows its error text
        assertEquals(View.VISIBLE, pdf.findViewById<View>(R.id.error_txt).visibility)
    }
}
