/*
 * Drives the approvals screen of a signed-in HomeActivity under Robolectric, reading what it shows
 * and what it sends to the test server. openApprovals reaches the screen by a fixed route: it
 * opens the sign-out dialog, waits for the account screen, taps its approvals button, and then
 * waits until the fetching indicator is gone. The tests then act through rows, popups, the search
 * box and the comment screens. sections reads the nested RecyclerViews, one header per section and
 * one row list inside each. Results are checked both on screen and in server.state(), the JSON the
 * server keeps for every test instance.
 */
package com.obvotec.agylia.agylia.approvals

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ApprovalsTest {
    /**
     * The test server is created for each test instance, and its state() JSON is read after each
     * action to see what the app saved.
     */
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    /** The titles of the rows a section of the approvals screen shows, by the section's header. */
    private fun sections(view: View): Map<String, List<String>> {
        // Advances the main looper by one second so that posted binding and layout work runs
        // before any children are counted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val headers = view.findViewById<RecyclerView>(R.id.expandableListView)
        // Only the views the RecyclerViews have laid out are counted. Sections are keyed by header
        // title, so two headers with the same title would leave only the last one.
        return (0 until headers.childCount).map { headers.getChildAt(it) }.associate { header ->
            val rows = header.findViewById<RecyclerView>(R.id.approvals_lst)
            header.findViewById<TextView>(R.id.item_title).text.toString() to
                (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.item_title).text.toString() }
        }
    }

    /**
     * Waiting for fetching to be GONE ends the wait whether the load succeeded or failed, so
     * callers must check the outcome themselves.
     */
    private fun openApprovals(home: HomeActivity = AppRun.signedInHome("ann", "Ann-pass1")): HomeActivity {
        home.loginController.showSignOutDialog()
        AppRun.idleUntil("the account screen") { AppRun.shown(home).view?.findViewById<View>(R.id.approvals_btn) != null }
        AppRun.shown(home).requireView().findViewById<View>(R.id.approvals_btn).performClick()
        AppRun.idleUntil("the approvals") { AppRun.shown(home).view?.findViewById<View>(R.id.fetching)?.visibility == View.GONE }
        return home
    }

    @Test
    fun anAnswerAfterLeavingIsDroppedAndAnUnreachableServerShowsTheEmptyState() {
        // This test uses the same route as openApprovals but stops halfway, so that leaving the
        // screen can happen while the server's lock is still held.
        val home = AppRun.signedInHome("ann", "Ann-pass1")
        home.loginController.showSignOutDialog()
        AppRun.idleUntil("the account screen") { AppRun.shown(home).view?.findViewById<View>(R.id.approvals_btn) != null }
        // The stand-in answers once the screen is gone
        synchronized(server) {
            AppRun.shown(home).requireView().findViewById<View>(R.id.approvals_btn).performClick()
            AppRun.idleUntil("the approvals screen") { AppRun.shown(home) is ApprovalsFragment }
            // The approvals fragment is left before the server can answer, so its late answer
            // reaches a screen that no longer exists.
            home.navController!!.popBackStack()
            ShadowLooper.idleMainLooper()
        }
        // Twenty 50 ms sleeps give about a second of real time. The main looper is idled after
        // each sleep, so a callback posted from the network thread runs here and fails the test if
        // it touches the missing view.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

        // Port 1 on localhost is not served by the test, so the next fetch fails and the empty
        // state is expected.
        AppRun.app.services["papi"] = "localhost:1"
        // Reuses the same activity instead of signing in again, which exercises a second visit
        // after the dropped answer.
        val approvals = openApprovals(home).let { AppRun.shown(it).requireView() }
        assertEquals(View.VISIBLE, approvals.findViewById<View>(R.id.not_found_txt).visibility)
    }

    @Test
    fun aPendingApprovalIsAcceptedWithACommentAndMovesToResolved() {
        val home = openApprovals()
        val approvals = AppRun.shown(home).requireView()
        // These are the row titles of the Pending section, in the order the screen lists them.
        assertEquals(listOf("Safety briefing", "Team Leadership course"), sections(approvals)["Pending"])

        // The pending row's popup: Accept
        val pending = approvals.findViewById<RecyclerView>(R.id.expandableListView).getChildAt(0).findViewById<RecyclerView>(R.id.approvals_lst)
        // Row 1 is "Team Leadership course". After it is accepted, only "Safety briefing" should
        // remain pending.
        pending.getChildAt(1).findViewById<View>(R.id.parent).performClick()
        val popup = shadowOf(AppRun.app).latestPopupWindow.contentView
        // The popup's content view can either be the ListView itself or contain one under
        // android.R.id.list, so both cases are covered.
        val menu = popup as? ListView ?: popup.findViewById<ListView>(android.R.id.list)
        // Finds the Accept entry by its label rather than its position, so reordering the menu
        // does not break the test.
        val accept = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "Accept" }
        menu.performItemClick(null, accept, 0)
        AppRun.idleUntil("the comment screen") { AppRun.shown(home) is ApprovalCommentFragment && AppRun.shown(home).view != null }

        AppRun.shown(home).requireView().findViewById<EditText>(R.id.comment_txt).setText("Enjoy the course.")
        AppRun.shown(home).requireView().findViewById<View>(R.id.save_btn).performClick()
        AppRun.idleUntil("the approvals again") { AppRun.shown(home) is ApprovalsFragment && AppRun.shown(home).view != null }

        // The accepted approval is expected at index 0 of the stored array even though it was row
        // 1 on screen, so screen order and stored order differ.
        val kept = server.state().getAsJsonArray("approvals")[0].asJsonObject
        assertEquals("Approved", kept["status"].asString)
        assertEquals("Enjoy the course.", kept.getAsJsonArray("comments")[0].asJsonObject["value"].asString)
        // One more idle lets the refreshed list bind before the Pending rows are read again.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Safety briefing"), sections(AppRun.shown(home).requireView())["Pending"])
    }

    @Test
    fun searchFiltersFromThreeLettersAndAResolvedRowOpensItsCommentsWhereOneIsAdded() {
        val home = openApprovals()
        val approvals = AppRun.shown(home).requireView()
        val search = approvals.findViewById<SearchView>(R.id.search_txt)
        val results = approvals.findViewById<RecyclerView>(R.id.searchListView)
        // With two letters the grouped list stays visible, meaning no search has run yet.
        search.setQuery("ha", false)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, approvals.findViewById<View>(R.id.expandableListView).visibility)
        search.setQuery("han", false)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // At three letters the search results list takes over.
        assertEquals(View.VISIBLE, results.visibility)
        var found = results.getChildAt(0).findViewById<RecyclerView>(R.id.approvals_lst)
        // "han" matches "Data protection handbook" and nothing else, so exactly one row appears.
        assertEquals("Data protection handbook", found.getChildAt(0).findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals(1, found.childCount)
        // A later query without a match empties the results
        search.setQuery("hanx", false)
        // With no match, the results still hold their section header but its row list has zero
        // children.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(0, results.getChildAt(0).findViewById<RecyclerView>(R.id.approvals_lst).childCount)
        search.setQuery("han", false)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // Querying "han" again rebuilds the matching row before it is tapped.
        found = results.getChildAt(0).findViewById(R.id.approvals_lst)

        // Tapping a resolved row opens its comment list, where a pending row would open the Accept
        // popup.
        found.getChildAt(0).findViewById<View>(R.id.parent).performClick()
        AppRun.idleUntil("the comments") { AppRun.shown(home) is ApprovalsCommentFragment && AppRun.shown(home).view != null }
        val comments = AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.comment_lst)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("Approved for this quarter.", comments.getChildAt(0).findViewById<TextView>(R.id.comment_txt).text.toString())

        AppRun.shown(home).requireView().findViewById<View>(R.id.add_btn).performClick()
        AppRun.idleUntil("the comment screen") { AppRun.shown(home) is ApprovalCommentFragment && AppRun.shown(home).view != null }
        AppRun.shown(home).requireView().findViewById<EditText>(R.id.comment_txt).setText("Renewed for next quarter.")
        AppRun.shown(home).requireView().findViewById<View>(R.id.save_btn).performClick()
        AppRun.idleUntil("the comments again") { AppRun.shown(home) is ApprovalsCommentFragment }
        // Index 2 is the handbook approval. The new comment is appended at index 1, after the
        // existing one at 0.
        val kept = server.state().getAsJsonArray("approvals")[2].asJsonObject.getAsJsonArray("comments")
        assertEquals("Renewed for next quarter.", kept[1].asJsonObject["value"].asString)
    }
}
