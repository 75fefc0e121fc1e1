/*
 * Checks the curriculum landing page: its entries in index order, the lock that holds an entry
 * until the one before is completed, enrolment through the open button, and the ecommerce licence
 * check. Each test seeds the server JSON before sign-in, opens the curriculum through the home
 * controller and taps rows. The outcome is read from the latest alert dialog's message or from the
 * navigation destination. lockedMessage resets the dialog shadow on every call, so each call
 * reports only a dialog raised since the one before.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DownloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import standin.platform.EcomArea

@RunWith(RobolectricTestRunner::class)
class CurriculumLandingTest {
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    /**
     * Falls back to an empty object when the user has no enrolments, so has() answers false and
     * get() null instead of throwing.
     */
    private fun enrolments(): JsonObject = server.state().getAsJsonObject("enrolments").getAsJsonObject("u-ann") ?: JsonObject()

    /** Learners enrol on the item with an admin's approval. */
    private fun enrolledByAdmin(id: String) = server.state().getAsJsonArray("catalogue").map { it.asJsonObject }
        .first { it.get("id").asString == id }.addProperty("enrolmentMode", "RequiredWithAdminApprover")

    /**
     * Casts right after viewContent with no wait, so the page must already be shown when that call
     * returns.
     */
    private fun open(home: HomeActivity): CurriculumLandingFragment {
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-curriculum")!!, true)
        return AppRun.shown(home) as CurriculumLandingFragment
    }

    private fun row(page: CurriculumLandingFragment, position: Int): View {
        val list = page.requireView().findViewById<RecyclerView>(R.id.curriculumItemList)
        // Rows bind after the list is laid out; waiting for the holder at the position keeps the
        // !! below from failing.
        AppRun.idleUntil("the rows") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tapRow(page: CurriculumLandingFragment, position: Int) {
        val home = page.requireActivity() as HomeActivity
        row(page, position).performClick()
        AppRun.shown(home)
    }

    private fun lockedMessage(): String? {
        // Gives null when no dialog was shown; otherwise resets the shadow and dismisses the
        // dialog, so a later call cannot report this one again.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? ?: return null
        ShadowAlertDialog.reset()
        return (dialog.findViewById<TextView>(android.R.id.message))?.text?.toString().also { dialog.dismiss() }
    }

    @Test
    fun entriesInIndexOrderLockedUntilAPrerequisiteIsCompletedAndTheLearnerEnrolledOnView() {
        // The learner is already enrolled on the course entry, so once unlocked it opens with no
        // enrolment step.
        server.state().add("enrolments", JsonObject().apply { add("u-ann", JsonObject().apply { addProperty("item-course", "Enrolled") }) })
        val home = AppRun.signedInHome()
        var page = open(home)
        // Viewing the curriculum enrols the learner, and the open button is then gone.
        AppRun.idleUntil("the enrolment on view") { enrolments().get("item-curriculum")?.asString == "Enrolled" }
        assertEquals(View.GONE, page.openBtn!!.visibility)
        assertEquals(listOf("Learner handbook", "Safety basics"), (0..1).map { row(page, it).findViewById<TextView>(R.id.titleText).text.toString() })
        // The handbook may be downloaded: its row shows the download button
        assertEquals(View.VISIBLE, row(page, 0).findViewById<View>(R.id.download_btn).visibility)

        tapRow(page, 1)
        // The second entry is locked while the first is not completed.
        assertEquals("You must first complete the previous item", lockedMessage())
        // A download that finishes unlocks nothing
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home).sendBroadcast(
            Intent(DownloadManager.itemStatusIntentAction).putExtra("id", "item-pdf").putExtra("progress", 100))
        tapRow(page, 1)
        assertEquals("You must first complete the previous item", lockedMessage())
        tapRow(page, 0)
        // The first entry has no prerequisite and opens the file page.
        assertEquals(R.id.file_fragment_nav, home.navController!!.currentDestination!!.id)

        // Completed on the device, and the statement in the LRS (as the statement sync sends it), so the catalogue refreshes keep it
        server.state().getAsJsonObject("lrs").add("statements", JsonObject().apply { add("u-ann", com.google.gson.JsonParser.parseString(
            """[{"verb": {"id": "http://adlnet.gov/expapi/verbs/completed"}, "object": {"id": "https://demo.learn.test/items/item-pdf"}}]""")) })
        // Completion is marked on the device, then the page is rebuilt by going back and opening
        // it again, so the rows are made afresh.
        AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-pdf")!!.itemComplete(AppRun.app)
        home.navController!!.popBackStack()
        page = open(home)
        tapRow(page, 1)
        assertEquals(null, lockedMessage())
        // The destination's argument is a key, resolved through the local store to the course's
        // id.
        assertEquals("item-course", home.navController!!.currentBackStackEntry!!.arguments!!.getString("catalogueItemId")!!.let {
            AppRun.app.realmDB.getBaseCatalogueItemViaKey(it)!!.id
        })
    }

    @Test
    fun aSelfEnrolmentIsMadeAndCancelledThroughTheOpenButton() {
        // With the curriculum in RequiredWithAdminApprover mode, the button reads Enrol, and each
        // click alternately makes and cancels the enrolment on the server.
        enrolledByAdmin("item-curriculum")
        val home = AppRun.signedInHome()
        val page = open(home)
        assertEquals("Enrol", page.openBtn!!.text.toString())

        page.openBtn!!.performClick()
        AppRun.idleUntil("the enrolment") { enrolments().get("item-curriculum")?.asString == "Enrolled" }
        AppRun.idleUntil("the cancel button") { page.openBtn!!.text.toString() == "Cancel" }
        page.openBtn!!.performClick()
        AppRun.idleUntil("the cancellation") { !enrolments().has("item-curriculum") }
        AppRun.idleUntil("the enrol button") { page.openBtn!!.text.toString() == "Enrol" }

        // The learner leaves the page before the answer to an enrolment comes
        page.openBtn!!.performClick()
        home.navController!!.popBackStack()
        AppRun.idleUntil("the enrolment") { enrolments().get("item-curriculum")?.asString == "Enrolled" }
        // Half a second for the answer to arrive after the page has left.
        val asked = System.currentTimeMillis()
        AppRun.idleUntil("the answer") { System.currentTimeMillis() - asked > 500 }
    }

    @Test
    fun aLockedEntryTheLearnerIsNotEnrolledOnDoesNotOpenFromARowThatHeldAnOpenOne() {
        enrolledByAdmin("item-pdf")
        val home = AppRun.signedInHome()
        val page = open(home)
        // Waits for the rows first, so the refused licence locks rows that already exist.
        row(page, 0)
        // A refused licence locks every row where it is
        page.updateAccessUi(false)
        tapRow(page, 0)
        assertEquals(null, lockedMessage())
        // No dialog is shown, and the curriculum page stays the current destination.
        assertEquals(R.id.curriculumLandingFragment, home.navController!!.currentDestination!!.id)
    }

    @Test
    fun withECommerceOnlyAGrantedLearnerMayOpenTheEntries() {
        server.state().getAsJsonObject("scope").addProperty("ecommerce", true)
        val home = AppRun.signedInHome()
        var page = open(home)
        tapRow(page, 0)
        // Without a grant, a tap shows the not-authorized message.
        assertEquals("you are not authorized to open this item", lockedMessage())
        // The answer shows until a catalogue refresh rewrites the status, so the page asks again until it is seen
        AppRun.idleUntil("the licence answer") {
            page.checkHasLicence()
            page.requireView().findViewById<android.widget.TextView>(R.id.status_txt).text == "Not licensed"
        }
        // Lets licence answers still in flight arrive before the grant changes the server's
        // answer.
        val asked = System.currentTimeMillis()
        AppRun.idleUntil("the answers still on their way") { System.currentTimeMillis() - asked > 500 }

        EcomArea.grant(server, "u-ann", "item-curriculum")
        home.navController!!.popBackStack()
        page = open(home)
        // Each pass taps the first row and clears any dialog, until the licence has arrived and
        // the tap moves to the file page.
        AppRun.idleUntil("the licence") {
            tapRow(page, 0)
            lockedMessage()
            home.navController!!.currentDestination!!.id == R.id.file_fragment_nav
        }
    }
}
