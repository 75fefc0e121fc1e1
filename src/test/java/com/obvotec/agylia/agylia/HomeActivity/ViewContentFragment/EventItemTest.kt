/*
 * Exercises an event's landing page: registering interest, and booking and cancelling sessions
 * from their rows. The helpers read and edit the event's JSON in the server catalogue, so sessions
 * added before sign-in reach the device through the catalogue sync. tap finds a row by its
 * location text, clicks it and returns the alert dialog it opened, or null. That return value is
 * how each test tells an offered session from a refused one. Bookings are read from
 * sessionEnrolments on the server and from the event's sessions in the local store.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** An event's sessions, booked and cancelled from their rows, and interest registered. */
@RunWith(RobolectricTestRunner::class)
class EventItemTest {
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    /**
     * Reads the event from the live server catalogue on each call, so edits to the returned object
     * change what the server sends.
     */
    private fun event(): JsonObject = server.state().getAsJsonArray("catalogue").map { it.asJsonObject }.first { it.get("id").asString == "item-event" }

    private fun session(id: String): JsonObject = event().getAsJsonArray("sessions").map { it.asJsonObject }.first { it.get("id").asString == id }

    /**
     * The location is set to the id, so tap can find these rows by id; each session gets five
     * seats.
     */
    private fun addSession(id: String, start: String, end: String, deadline: String, cancellation: String) {
        event().getAsJsonArray("sessions").add(JsonObject().apply {
            addProperty("id", id); addProperty("startDate", start); addProperty("endDate", end)
            addProperty("enrolmentDeadline", deadline); addProperty("cancellationDeadline", cancellation)
            addProperty("location", id); addProperty("availableSeats", 5)
        })
    }

    /**
     * Empty when the user has booked nothing, so has() answers false.
     */
    private fun booked(): JsonObject = server.state().getAsJsonObject("sessionEnrolments").getAsJsonObject("u-ann") ?: JsonObject()

    private fun open(home: HomeActivity): EventItemFragment {
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-event")!!, true)
        return AppRun.shown(home) as EventItemFragment
    }

    /** Taps the row of the session at the location; gives the dialog that the tap opens, if any. */
    private fun tap(page: EventItemFragment, location: String): AlertDialog? {
        val home = page.requireActivity() as HomeActivity
        // Reset first, so getLatestDialog returns null unless this tap raised a dialog.
        ShadowDialog.reset()
        val list = page.requireView().findViewById<RecyclerView>(R.id.sessions_list)
        // Only attached children are searched, so the row must be bound on screen; the wait covers
        // rows that bind after the list loads.
        AppRun.idleUntil("the session $location") {
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.session_location).text == location }
        }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.session_location).text == location }.performClick()
        AppRun.shown(home)
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun interestIsRegisteredAndASessionBookedAndCancelled() {
        val home = AppRun.signedInHome()
        val page = open(home)
        val interest = page.requireView().findViewById<Button>(R.id.button_event_register_interest)
        AppRun.idleUntil("the interest button") { interest.isEnabled }
        interest.performClick()
        // Interest is stored as a PendingAdminApproval enrolment on the event; the button then
        // disables itself and shows the registered text.
        AppRun.idleUntil("the interest") { server.state().getAsJsonObject("enrolments").getAsJsonObject("u-ann")?.get("item-event")?.asString == "PendingAdminApproval" }
        AppRun.idleUntil("the registered interest") { !interest.isEnabled && interest.text == page.getString(R.string.interest_registered) }

        val enrol = tap(page, "Training room 1")!!
        assertTrue(enrol.findViewById<TextView>(android.R.id.message)!!.text.toString() == page.getString(R.string.enrol_message))
        enrol.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idleUntil("the booking") { booked().has("session-open") }
        // Booking takes one seat, from 8 to 7, and the cancellation below gives it back to 8.
        assertEquals(7, session("session-open").get("availableSeats").asInt)
        AppRun.idleUntil("the booked session") {
            // The local store follows the server later, so it is awaited on its own.
            AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-event")!!.sessions!!.first { it.id == "session-open" }!!.enrolment == "Enrolled"
        }

        // A second tap on the now booked row offers cancellation instead of enrolment.
        val cancel = tap(page, "Training room 1")!!
        assertEquals(page.getString(R.string.cancel_enrolment_message), cancel.findViewById<TextView>(android.R.id.message)!!.text.toString())
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idleUntil("the cancellation") { !booked().has("session-open") }
        assertEquals(8, session("session-open").get("availableSeats").asInt)

        // The learner leaves the page before the answer to a booking and its statement sync come
        AppRun.idleUntil("the cancelled session") {
            // Waits for the local NotEnrolled so the next tap offers a booking again.
            AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-event")!!.sessions!!.first { it.id == "session-open" }!!.enrolment == "NotEnrolled"
        }
        tap(page, "Training room 1")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        home.navController!!.popBackStack()
        AppRun.idleUntil("the booking") { booked().has("session-open") }
        val asked = System.currentTimeMillis()
        // A full second, longer than elsewhere, since both the booking answer and a statement sync
        // may come after the page is gone.
        AppRun.idleUntil("the answers") { System.currentTimeMillis() - asked > 1000 }
    }

    @Test
    fun aSessionWithoutSeatsStartedPastItsDeadlineOrBookedPastItsCancellationDeadlineIsNotOfferedButAFullOneIsCancelled() {
        // Each added session breaks one rule: Started has already begun, Closed is past its
        // enrolment deadline, Booked is held by the learner past its cancellation deadline, and
        // Full has no seats but is held too.
        addSession("Started", "2020-01-01T09:00:00Z", "2099-01-01T09:00:00Z", "2099-01-01T09:00:00Z", "2099-01-01T09:00:00Z")
        addSession("Closed", "2099-04-01T09:00:00Z", "2099-04-01T12:00:00Z", "2020-01-01T09:00:00Z", "2099-01-01T09:00:00Z")
        addSession("Booked", "2099-05-01T09:00:00Z", "2099-05-01T12:00:00Z", "2099-01-01T09:00:00Z", "2020-01-01T09:00:00Z")
        addSession("Full", "2099-06-01T09:00:00Z", "2099-06-01T12:00:00Z", "2099-01-01T09:00:00Z", "2099-01-01T09:00:00Z")
        session("Full").addProperty("availableSeats", 0)
        server.state().add("sessionEnrolments", JsonObject().apply { add("u-ann", JsonObject().apply {
            addProperty("Booked", "Enrolled"); addProperty("Full", "Enrolled") }) })
        val page = open(AppRun.signedInHome())
        // The location is the assert message, so a failure names the row that offered a dialog.
        for (refused in listOf("Training room 2", "Started", "Closed", "Booked")) assertNull(refused, tap(page, refused))
        assertTrue(tap(page, "Training room 1") != null)
        // A full session refuses a new booking only: its last seat's holder cancels as on any other
        tap(page, "Full")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idleUntil("the cancellation") { !booked().has("Full") }
    }

    @Test
    fun noSessionIsOfferedToASignedOutLearnerOrWhereLearnersMayNotEnrolThemselves() {
        // A public event can be viewed signed out; the page is opened only after the catalogue
        // sync has stored the event.
        event().addProperty("public", true)
        var page = open(AppRun.startHome().also { home -> AppRun.idleUntil("the catalogue") { AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-event") != null } })
        assertFalse(page.requireView().findViewById<Button>(R.id.button_event_register_interest).isEnabled)
        assertNull(tap(page, "Training room 1"))

        // With self-enrolment not allowed, a signed-in learner gets no session dialog either.
        event().addProperty("enrolmentMode", "RequiredWithoutSelfEnrolment")
        page = open(AppRun.signedInHome())
        assertNull(tap(page, "Training room 1"))
    }
}
