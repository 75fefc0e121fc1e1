/*
 * Checks what the home does once AppRun.offline() cuts the network: it moves to manage storage,
 * disables the online tabs, lists downloaded items and plays them from local files. downloaded
 * starts a real download through the app's download manager and waits for the stored state to
 * reach DOWNLOADED, so the offline steps must follow it. Media is checked through the PlayerView's
 * current media URI, and courses through the started intent and the URL their WebView loaded. The
 * last test keeps a video link from its landing page and plays it full screen.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.content.Context
import android.net.ConnectivityManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.CustomUi.FullScreenVideoActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.awaitDestination
import com.obvotec.agylia.agylia.shownView
import com.obvotec.agylia.agylia.tincan.TincanContentActivity
import com.obvotec.agylia.agylia.util.DownloadState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Without a network the home screen keeps to what is on the device, and downloads play from disk. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    /**
     * Returns a fresh read of the stored item once its parsed state is DOWNLOADED.
     */
    private fun downloaded(id: String): CatalogueItem {
        AppRun.app.downloadManager.addDownloadTask(AppRun.app.realmDB.getCatalogItemViaIdOrNull(id)!!, false)
        AppRun.idleUntil("the download of $id") { AppRun.app.realmDB.getCatalogItemViaIdOrNull(id)!!.parsedDownloadState == DownloadState.DOWNLOADED }
        return AppRun.app.realmDB.getCatalogItemViaIdOrNull(id)!!
    }

    @Test
    fun losingTheNetworkDisablesTheOnlineTabsAndOpensManageStorageInTheAppsColours() {
        val home = AppRun.signedInHome()
        awaitDestination(home, R.id.home_fragment_nav)
        // The theme is set before going offline, so the manage storage screen is made with a
        // default theme.
        AppRun.app.appTheme = com.obvotec.agylia.agylia.Data.Application.ApplicationTheme()
        AppRun.offline()
        AppRun.idleUntil("manage storage") { home.navController!!.currentDestination!!.id == R.id.manage_storage_nav }
        val menu = home.findViewById<BottomNavigationView>(R.id.navigation).menu
        // findItem gives null for a tab the menu lacks, so only the tabs present are checked,
        // while manage storage must stay enabled.
        for (tab in listOf(R.id.home_fragment_nav, R.id.search_fragment_nav, R.id.tile_fragment_nav)) {
            menu.findItem(tab)?.let { assertFalse(it.title.toString(), it.isEnabled) }
        }
        assertTrue(menu.findItem(R.id.manage_storage_nav).isEnabled)
        // Without a tenant colour the dots take the theme's primary colour
        assertEquals(PorterDuffColorFilter(0xFF1565C0.toInt(), PorterDuff.Mode.MULTIPLY), shownView<View>(home, R.id.course_dot).background.colorFilter)
    }

    @Test
    fun downloadedMediaAndCoursesPlayFromDiskOffline() {
        val home = AppRun.signedInHome()
        val audio = downloaded("item-audio")
        val course = downloaded("item-course")
        AppRun.offline()
        AppRun.idleUntil("manage storage") { home.navController!!.currentDestination!!.id == R.id.manage_storage_nav }
        // A row that showed the course shows the audio's player holder when it is bound to it
        val list = shownView<RecyclerView>(home, R.id.items_list).also { HomeTest.layOut(it) }
        // Reads the content type label at a position; only positions 0 and 1 are searched, one for
        // each of the two downloads.
        val type = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.content_type).text.toString() }
        val row = list.findViewHolderForAdapterPosition((0..1).first { type(it) == "Course" })!!
        // The cast lets bindViewHolder take the plain ViewHolder, so the audio entry can be bound
        // into the holder that showed the course.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(row, (0..1).first { type(it) == "Audio" })
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.media_holder).visibility)

        // With true the item opens in a page that has its own open button; tapping it starts
        // playback in the page's player.
        home.controller.viewContent(audio, true)
        val page = AppRun.shown(home)
        page.requireView().findViewById<TextView>(R.id.open_btn).performClick()
        val view = page.requireView().findViewById<PlayerView>(R.id.player_view)
        // Each check advances 100 ms of looper time so the player can prepare and set its media
        // item.
        AppRun.idleUntil("the file to play") {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            view.player?.currentMediaItem != null
        }
        // A file: URI shows the audio plays from disk, not from the network.
        assertTrue(view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith("file:"))

        home.controller.openContent(course, true)
        // Started intents are drained until the TinCan one; if none matches, the sequence ends at
        // null and first throws.
        val intent = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == TincanContentActivity::class.java.name }
        assertEquals("offline", intent.getStringExtra("LAUNCH_MODE"))
        val player = Robolectric.buildActivity(TincanContentActivity::class.java, intent).setup().get()
        val loaded = shadowOf(player.webView).lastLoadedUrl
        // The URL must be index.html in the item's download folder, with any trailing slash
        // trimmed so one slash joins folder and file, and a query after it.
        assertTrue(loaded, loaded.startsWith("file://" + course.getDownloadFolder(home).trimEnd('/') + "/index.html?"))
    }

    @Test
    fun aVimeoLinkKeptFromItsLandingPageIsListedUnderDownloadsAndPlaysFullScreenOffline() {
        val home = AppRun.signedInHome()
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-vimeo")!!, true)
        AppRun.shown(home).requireView().findViewById<View>(R.id.download_btn).performClick()
        AppRun.idleUntil("the download") { AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-vimeo")!!.parsedDownloadState == DownloadState.DOWNLOADED }

        AppRun.offline()
        AppRun.idleUntil("manage storage") { home.navController!!.currentDestination!!.id == R.id.manage_storage_nav }
        val list = shownView<RecyclerView>(home, R.id.items_list).also { HomeTest.layOut(it) }
        // Position 0 is the kept video, which starts the full-screen activity.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == FullScreenVideoActivity::class.java.name }
        val player = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup().get()
        // The PlayerView is the first child of the activity's content view; its media item's path
        // must name a file that exists.
        val view = player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as PlayerView
        assertTrue(File(view.player!!.currentMediaItem!!.localConfiguration!!.uri.path!!).isFile)
    }
}
