/*
 * Runs a course through the Tin Can player and its JavaScript bridge under Robolectric, with data
 * held in the app's caches. The first test opens an item through the home controller and captures
 * the player intent. It then builds TincanContentActivity from that intent and drives
 * TincanContentActivity.Bridge directly. The second test sends statements through the bridge alone
 * and follows the item's completion value in realmDB. Both tests depend on AppRun.signedInHome
 * having loaded the catalogue items first.
 */
package com.obvotec.agylia.agylia.tincan

import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.Data.Tincan.CachedStatement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A course run in the player, its statements and states kept in the app's caches. */
@RunWith(RobolectricTestRunner::class)
class TincanContentTest {
    /**
     * The server must exist before signing in, because the home screen loads its catalogue from
     * it.
     */
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    /**
     * A minimal xAPI statement with a fixed actor, where the verb is picked by its last path
     * segment and the object is the given activity id.
     */
    private fun statement(verb: String, activity: String) =
        """{"actor":{"mbox":"mailto:ann@demo.learn.test"},"verb":{"id":"http://adlnet.gov/expapi/verbs/$verb"},"object":{"id":"$activity"}}"""

    /**
     * The double-bang fails the test at once if the catalogue item is missing.
     */
    private fun completion(id: String) = AppRun.app.realmDB.getCatalogItemViaIdOrNull(id)!!.completion

    @Test
    fun aCourseRunsOnlineAndItsStatementsAndStatesStayInTheCaches() {
        val home = AppRun.signedInHome()
        home.controller.openContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-course")!!, true)
        var found: android.content.Intent? = null
        AppRun.idleUntil("the player") {
            // Each call takes the next recorded intent, so a found player intent is kept even when
            // later polls return null or another activity.
            found = shadowOf(home).nextStartedActivity?.takeIf { it.component?.className == TincanContentActivity::class.java.name } ?: found
            found != null
        }
        val intent = found!!
        assertEquals("online", intent.getStringExtra("LAUNCH_MODE"))
        // Robolectric only records started activities, so the player is built here from the
        // captured intent.
        val player = Robolectric.buildActivity(TincanContentActivity::class.java, intent).setup().get()
        val loaded = shadowOf(player.webView).lastLoadedUrl
        // The player must append endpoint and activity_id parameters to STARTURL. The loaded URL
        // is passed as the message so it shows on failure.
        assertTrue(loaded, loaded.startsWith(intent.getStringExtra("STARTURL")!!) && loaded.contains("&endpoint=") && loaded.contains("&activity_id="))

        val bridge = TincanContentActivity.Bridge(AppRun.app)
        val course = "https://demo.learn.test/item-course"
        // The bridge's reply contains the HTTP status. A POST of a one-statement array is expected
        // to answer 200.
        assertTrue(bridge.request("POST", "statements", "application/json", "[" + statement("completed", course) + "]").contains("200"))
        // Completion is updated asynchronously after the statement is stored, hence the wait.
        AppRun.idleUntil("the completion") { completion("item-course") == "Completed" }

        // The activity id must be URL-encoded inside the query string.
        val state = "activities/state?activityId=" + java.net.URLEncoder.encode(course, "UTF-8") + "&stateId=bookmark"
        // Saving a state answers 204, and reading it back returns the stored body.
        assertTrue(bridge.request("PUT", state, "text/plain", "page-3").contains("204"))
        assertTrue(bridge.request("GET", state, "", "").contains("page-3"))
    }

    @Test
    fun attemptedAndCompletedVerbsMoveTheItemOnAndNothingTakesItBack() {
        AppRun.signedInHome()
        val bridge = TincanContentActivity.Bridge(AppRun.app)
        val scorm = "https://demo.learn.test/items/item-scorm"
        bridge.request("PUT", "statements", "application/json", statement("answered", scorm))
        // Waits until exactly one statement is cached, so the completion check below reads the
        // state after "answered" was handled.
        AppRun.idleUntil("the statement") { AppRun.app.realmDB.realm.where(CachedStatement::class.java).findAll().size == 1 }
        // The "answered" verb is stored but leaves completion unchanged.
        assertEquals("NotAttempted", completion("item-scorm"))
        bridge.request("PUT", "statements", "application/json", statement("attempted", scorm))
        AppRun.idleUntil("the attempt") { completion("item-scorm") == "Attempted" }
        bridge.request("PUT", "statements", "application/json", statement("completed", scorm))
        AppRun.idleUntil("the completion") { completion("item-scorm") == "Completed" }
        // A relaunch (an array after a line break) and a body that is no statement leave it completed
        bridge.request("POST", "statements", "application/json", "\n[" + statement("initialized", scorm) + "]")
        bridge.request("POST", "statements", "application/json", "{not json")
        // Five cached statements means three PUTs and two POSTs, so even the unparseable body is
        // cached.
        AppRun.idleUntil("the relaunch") { AppRun.app.realmDB.realm.where(CachedStatement::class.java).count() == 5L }
        assertEquals("Completed", completion("item-scorm"))
    }
}
