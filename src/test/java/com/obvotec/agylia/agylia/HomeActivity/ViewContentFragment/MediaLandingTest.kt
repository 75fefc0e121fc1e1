/*
 * Plays the seeded audio item on its landing page inside a Robolectric home screen and checks
 * several behaviours: playback resumes at a stored time, the time is stored when the page is left,
 * the page survives the app going to the background, a downloaded item plays offline, playing into
 * the outro completes the item, and the full-screen button moves the player into a dialog and
 * back. Most tests go through play(), which stores a start time on the item, opens its page,
 * presses open and advances the main looper a tenth of a second at a time until the player holds a
 * media item. The server's JSON state is edited directly, so the @Before change to the tone's
 * length lands before any page reads it.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppRun
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.signIn
import com.obvotec.agylia.agylia.util.DownloadState
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The audio landing page, which is the video landing page with another layout argument. */
@RunWith(RobolectricTestRunner::class)
class MediaLandingTest {
    /**
     * A new server handle is made for each test instance; tests shape what the app fetches by
     * editing its state() JSON in place.
     */
    private val server = AppRun.server()

    /**
     * Runs after every test; it is the class's only teardown.
     */
    @After
    fun release() = AppRun.releasePicasso()

    /** A ten-second tone; the seed's outro time is five seconds. */
    @Before
    fun longerTone() {
        // With a 10-second tone, play(home, 6) starts one second past the outro, while starts at 0
        // or 2 begin before it and so must not complete the item at once.
        server.state().getAsJsonObject("content").getAsJsonObject("item-audio")
            .add("tone.wav", JsonObject().apply { addProperty("wav", 10) })
    }

    /**
     * The play time is stored before viewContent so the page can read it when it opens; the cast
     * throws ClassCastException if any other page is shown.
     */
    private fun play(home: HomeActivity, storedSeconds: Int): Pair<AudioLandingFragment, Player> {
        // The !! fails the test at once if the catalogue has not put the audio item in the store.
        val item = AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-audio")!!
        item.storePlayTime(home, storedSeconds)
        home.controller.viewContent(item, true)
        val page = AppRun.shown(home) as AudioLandingFragment
        page.requireView().findViewById<TextView>(R.id.open_btn).performClick()
        val view = page.requireView().findViewById<PlayerView>(R.id.player_view)
        // Each poll calls ticked() itself, so the main looper's clock moves 100 ms per check and
        // the player's and page's timers can fire while the test waits.
        AppRun.idleUntil("the stream") { ticked(); view.player?.currentMediaItem != null }
        // view.player!! cannot be null here, because the wait ends only once the player reports a
        // current media item.
        return page to view.player!!
    }

    /** The player's clock and the page's once-a-second check go on a tenth of a second. */
    private fun ticked() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Reads the item fresh from the store on every call; any completionState other than exactly
     * "Completed", null included, counts as not complete.
     */
    private fun completed() = AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-audio")!!.completionState == "Completed"

    @Test
    fun theStreamPlaysFromTheStoredTimeAndTheTimeIsStoredOnStop() {
        val home = AppRun.signedInHome()
        val (_, player) = play(home, 2)
        // The URI must point at the test server, which shows the item is streamed and not played
        // from a file.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith("https://localhost:18443/"))
        // contentPosition is in milliseconds, so a stored time of 2 seconds must give at least
        // 2000.
        assertTrue(player.contentPosition >= 2000)
        // A start at 2 seconds is before the 5-second outro, so the item must still be incomplete.
        assertTrue(!completed())

        // The learner pauses at seven seconds and leaves the page
        player.pause()
        // 7000 ms is 7 whole seconds, the value getPlayTime is expected to return once the page
        // has stored it.
        player.seekTo(7000)
        // Popping the back stack leaves the page, and AppRun.shown waits for the next one; only
        // after that is the stored time checked.
        home.navController!!.popBackStack()
        AppRun.shown(home)
        assertEquals(7, AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-audio")!!.getPlayTime(home))
    }

    @Test
    fun leavingTheAppAndComingBackOpensWhereTheLearnerWas() {
        // Builds its own ActivityController instead of using signedInHome, so the test can drive
        // the activity through pause, stop, start and resume.
        AppRun.signIn("ann", "Ann-pass1")
        AppRun.idleUntil("the profile") { AppRun.app.userProfileInfo != null }
        val controller: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java, AppRun.launch().second).setup()
        val home = controller.get()
        // Waits for the catalogue refresh to end and for the audio item to be stored, because
        // play() dereferences that item with !!.
        AppRun.idleUntil("the catalogue") {
            !home.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing && AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-audio") != null
        }
        val (page, player) = play(home, 2)
        player.pause()
        player.seekTo(7000)
        // Twelve 100 ms ticks are 1.2 seconds, long enough for the page's once-a-second check to
        // run at least once after the seek.
        repeat(12) { ticked() }
        // After the round trip through pause and stop, the test expects the page to build a new
        // player when open is pressed again.
        controller.pause().stop()
        controller.start().resume()
        page.requireView().findViewById<TextView>(R.id.open_btn).performClick()
        val view = page.requireView().findViewById<PlayerView>(R.id.player_view)
        // The !== reference check means a reused old player never ends the wait; only a new
        // instance with a loaded item does.
        AppRun.idleUntil("the stream again") { view.player !== player && view.player?.currentMediaItem != null }
        // The position is passed as the failure message so a short resume shows its actual value;
        // 7000 ms is where the old player was left.
        assertTrue(view.player!!.contentPosition.toString(), view.player!!.contentPosition >= 7000)
    }

    @Test
    fun anEnrolledLearnersDownloadedVimeoLinkPlaysItsFileOffline() {
        // first throws NoSuchElementException if the seeded catalogue has no item with this id.
        server.state().getAsJsonArray("catalogue").map { it.asJsonObject }.first { it.get("id").asString == "item-vimeo" }
            .addProperty("enrolmentMode", "RequiredWithAdminApprover")
        // Enrolments map a user id to item ids and their states; here the seeded user is marked
        // Enrolled in the link item.
        server.state().add("enrolments", JsonObject().apply { add("u-ann", JsonObject().apply { addProperty("item-vimeo", "Enrolled") }) })
        val home = AppRun.signedInHome()
        AppRun.app.downloadManager.addDownloadTask(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-vimeo")!!, false)
        // The download runs asynchronously; its end is read from the stored item's
        // parsedDownloadState.
        AppRun.idleUntil("the download") { AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-vimeo")!!.parsedDownloadState == DownloadState.DOWNLOADED }
        // Going offline only after the download finishes means the player can only reach the item
        // through the local file.
        AppRun.offline()
        AppRun.shown(home)
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-vimeo")!!, true)
        val page = AppRun.shown(home)
        page.requireView().findViewById<TextView>(R.id.open_btn).performClick()
        val view = page.requireView().findViewById<PlayerView>(R.id.player_view)
        AppRun.idleUntil("the file to play") { ticked(); view.player?.currentMediaItem != null }
        // The media item's URI path must name an existing file on disk, which shows the downloaded
        // copy was played.
        assertTrue(File(view.player!!.currentMediaItem!!.localConfiguration!!.uri.path!!).isFile)
    }

    @Test
    fun playingIntoTheOutroCompletesTheItem() {
        val home = AppRun.signedInHome()
        // A 6-second start is already inside the outro of the 10-second tone, so completion needs
        // only ticks and no seek.
        val (page, _) = play(home, 6)
        AppRun.idleUntil("the completion") { ticked(); completed() }
        // The page shows "Complete", while the stored completionState is "Completed".
        assertEquals("Complete", page.requireView().findViewById<TextView>(R.id.status_txt).text.toString())
    }

    @Test
    fun theFullscreenButtonMovesThePlayerIntoItsDialogAndBack() {
        val home = AppRun.signedInHome()
        val (page, _) = play(home, 0)
        val view = page.requireView().findViewById<PlayerView>(R.id.player_view)
        val holder = page.requireView().findViewById<android.view.ViewGroup>(R.id.player_holder)
        // The full-screen button is part of the PlayerView's own layout, so it is looked up
        // through the view, not through the page.
        view.findViewById<android.view.View>(R.id.fullbtn).performClick()
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        // The same PlayerView instance is moved out of player_holder; it is not copied.
        assertTrue(view.parent !== holder)
        view.findViewById<android.view.View>(R.id.fullbtn).performClick()
        assertTrue(view.parent === holder)
        // getLatestDialog still returns the dismissed dialog, so isShowing being false shows that
        // the second click closed it.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }
}
