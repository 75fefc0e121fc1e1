/*
 * Drives the content screens of a signed-in home activity under Robolectric, against a server
 * whose JSON state each test edits and reads back. Each test fetches a catalogue item from the
 * local Realm store, opens it through the home controller, clicks views, and waits through
 * AppRun.idleUntil for a named condition. That condition can be on the shown fragment, the started
 * activities, the local store or the server state. A download counts as done only when the stored
 * download record and the item's parsed state agree. AppRun.releasePicasso runs after every test.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Download.ItemDownload
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeTest
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.bookmarks.PrefListFragment
import com.obvotec.agylia.agylia.tincan.TincanContentActivity
import com.obvotec.agylia.agylia.util.DownloadState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.platform.EcomArea
import java.io.File

/** The content jobs from a signed-in home: landing page, opening, downloads, storage, attachments, likes, images, licences. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    /**
     * JUnit creates this class anew for each test, so this call runs once per test.
     */
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    private val app get() = AppRun.app
    /**
     * The !! throws when the key is not in the local store, so a test fails at once on an item the
     * catalogue never stored.
     */
    private fun item(id: String): CatalogueItem = app.realmDB.getBaseCatalogueItemViaKey(id)!!

    /**
     * Waits until the landing fragment is the shown one before casting, so the cast cannot hit the
     * page shown before it.
     */
    private fun landing(home: HomeActivity, id: String): FileLandingFragment {
        home.controller.viewContent(item(id), true)
        AppRun.idleUntil("the landing page") { AppRun.shown(home) is FileLandingFragment }
        return AppRun.shown(home) as FileLandingFragment
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Needs both the stored download record and the DOWNLOADED state; a record written by hand,
     * with no download behind it, does not count.
     */
    private fun downloaded(id: String) = app.realmDB.getItemDownViaIdOrNull(id) != null && item(id).parsedDownloadState == DownloadState.DOWNLOADED
    /**
     * Returns the live object from the server state, so properties added to it change what the
     * server sends from then on; first throws if no entry has the id.
     */
    private fun catalogueItem(id: String) = server.state().getAsJsonArray("catalogue").map { it.asJsonObject }.first { it["id"].asString == id }

    @Test
    fun landingPageEnrolsAndCancelsThroughThePlatform() {
        // Set before sign-in, so the first catalogue sync already carries self-enrolment for the
        // PDF.
        catalogueItem("item-pdf").addProperty("enrolmentMode", "RequiredWithSelfEnrolment")
        val home = AppRun.signedInHome()
        val page = landing(home, "item-pdf").requireView()
        val open = page.findViewById<TextView>(R.id.open_btn)
        assertEquals("Enrol", open.text)
        assertEquals("Not enrolled", page.findViewById<TextView>(R.id.status_txt).text)

        open.performClick()
        // Checks the button first, then the server record, then the local catalogue item, which
        // follows later.
        AppRun.idleUntil("the enrolment") { open.text == "Cancel" }
        assertEquals("Enrolled", server.state().getAsJsonObject("enrolments").getAsJsonObject("u-ann")["item-pdf"].asString)
        AppRun.idleUntil("the catalogue to follow") { item("item-pdf").enrolmentStatus == "Enrolled" }

        open.performClick()
        AppRun.idleUntil("the cancellation") { open.text == "Enrol" }
        // Cancelling removes the key rather than storing a status.
        assertFalse(server.state().getAsJsonObject("enrolments").getAsJsonObject("u-ann").has("item-pdf"))

        // The learner leaves the page before the answer to an enrolment comes
        open.performClick()
        home.navController!!.popBackStack()
        AppRun.idleUntil("the enrolment") { server.state().getAsJsonObject("enrolments").getAsJsonObject("u-ann").has("item-pdf") }
        // The half-second wait lets the enrolment answer arrive after the page has gone; nothing
        // is asserted, and the run only has to get through it.
        val asked = System.currentTimeMillis()
        AppRun.idleUntil("the answer") { System.currentTimeMillis() - asked > 500 }
    }

    @Test
    fun enrolmentModesDecideTheOpenButton() {
        val home = AppRun.signedInHome()
        val page = landing(home, "item-pdf")
        // Each case is mode, status and expected label. Only self-enrolment makes the label depend
        // on status: NotEnrolled gives Enrol, while Enrolled falls back to the Open label passed
        // in.
        val cases = listOf(
            Triple("NotRequired", "NotEnrolled", "Open"),
            Triple("RequiredWithAdminApprover", "NotEnrolled", "Open"),
            Triple("RequiredWithSelfEnrolment", "NotEnrolled", "Enrol"),
            Triple("RequiredWithSelfEnrolment", "Enrolled", "Open"),
            Triple("RequiredWithSelfEnrolment", "PendingAdminApproval", " Cancel enrolment"))
        for ((mode, status, label) in cases) {
            // Both fields are written inside one Realm transaction, since managed objects may only
            // change there; the same page stays open across all cases.
            app.realmDB.realm.executeTransaction { item("item-pdf").enrolmentMode = mode; item("item-pdf").enrolmentStatus = status }
            assertEquals("$mode/$status", label, page.enrollmentState("Open"))
        }
    }

    @Test
    fun openingAFileDownloadsItShowsProgressThenOpensIt() {
        val home = AppRun.signedInHome()
        landing(home, "item-pdf").requireView().click(R.id.open_btn)
        // The download screen must come between the click and the viewer; the viewer intent is
        // peeked, not taken, so the wait does not use it up.
        AppRun.idleUntil("the download screen") { AppRun.shown(home) is DownloadItemFragment }
        AppRun.idleUntil("the viewer") { shadowOf(home).peekNextStartedActivity()?.component?.className == PDFViewer::class.java.name }
        val viewer = shadowOf(home).nextStartedActivity
        // The viewer receives the item's download location as the FILE extra, and that file must
        // hold data.
        assertEquals(item("item-pdf").getDownloadLocation(app), viewer.getStringExtra("FILE"))
        assertTrue(File(viewer.getStringExtra("FILE")!!).length() > 0)
        assertTrue(downloaded("item-pdf"))
        // Opening the file also marks the item Completed, and the landing page is shown again
        // behind the viewer.
        assertEquals("Completed", item("item-pdf").completionState)
        assertTrue(AppRun.shown(home) is FileLandingFragment)
    }

    @Test
    fun anOlderDownloadIsDeletedBeforeOpeningAndFetchedAgain() {
        val home = AppRun.signedInHome()
        // A stale file and a download record at contentVersion 0 are placed by hand; the item is
        // expected at version 1, so opening must replace both.
        val old = File(item("item-pdf").getDownloadLocation(app)).apply { parentFile!!.mkdirs(); writeText("version 0") }
        app.realmDB.storeItemDownload(ItemDownload().apply { itemId = "item-pdf"; contentVersion = 0 })
        home.controller.openContent(item("item-pdf"), true)
        AppRun.idleUntil("the new version") { app.realmDB.getItemDownViaIdOrNull("item-pdf")!!.contentVersion == 1 && downloaded("item-pdf") }
        // The same path now holds the fetched PDF instead of the text written above.
        assertTrue(old.readText().startsWith("%PDF"))
    }

    @Test
    fun cancellingADownloadStopsItAndLeavesNoFile() {
        val home = AppRun.signedInHome()
        // A large file in the item's content makes the download last long enough for the cancel
        // click to land mid-transfer.
        server.state().getAsJsonObject("content").getAsJsonObject("item-pdf").addProperty("handbook.pdf", "x".repeat(30_000_000))
        home.controller.openContent(item("item-pdf"), true)
        AppRun.idleUntil("the download screen") { AppRun.shown(home) is DownloadItemFragment }
        AppRun.shown(home).requireView().click(R.id.cancel_btn)
        AppRun.idleUntil("the landing page") { AppRun.shown(home) !is DownloadItemFragment }
        // Lets background work run past the cancel before the state and the file are checked.
        Thread.sleep(300)
        AppRun.idleUntil("the stop") { item("item-pdf").parsedDownloadState == DownloadState.DEFAULT }
        assertFalse(File(item("item-pdf").getDownloadLocation(app)).exists())
        assertFalse(home.needsToOpen)
    }

    @Test
    fun linksOpenTheBrowserAndCoursesThePlayer() {
        val home = AppRun.signedInHome()
        home.controller.openContent(item("item-link"), true)
        // Taken without waiting, so the browser intent must already be started when openContent
        // returns; opening a link also marks it Completed.
        val browser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://demo.learn.test/safety-rules", browser.dataString)
        assertEquals("Completed", item("item-link").completionState)

        home.controller.openContent(item("item-scorm"), true)
        // Taken inside the loop because other activities may start first; each pass consumes one
        // started intent until the player's turns up.
        var player: Intent? = null
        AppRun.idleUntil("the player") {
            player = shadowOf(home).nextStartedActivity
            player?.component?.className == TincanContentActivity::class.java.name
        }
        // Nothing of the course is downloaded here, and the player is started in online mode with
        // a start URL naming index.html.
        assertEquals("online", player!!.getStringExtra("LAUNCH_MODE"))
        assertTrue(player!!.getStringExtra("STARTURL")!!.contains("index.html"))
    }

    @Test
    fun downloadButtonFetchesAndUnpacks() {
        val home = AppRun.signedInHome()
        val landing = landing(home, "item-scorm")
        val page = landing.requireView()
        page.click(R.id.download_btn)
        AppRun.idleUntil("the download") { downloaded("item-scorm") }
        val folder = item("item-scorm").getDownloadFolder(app)
        // A course package is unpacked: both the manifest and the start page must be in the item's
        // folder.
        assertTrue(File(folder, "imsmanifest.xml").exists() && File(folder, "index.html").exists())
        // A finished download task shows the item downloaded
        landing.downloadFinished()
        // Robolectric's drawable shadow records the resource the background was created from.
        assertEquals(R.drawable.ic_cloud_done, shadowOf(page.findViewById<View>(R.id.download_btn).background).createdFromResId)
    }

    @Test
    fun unzippingRefusesEntriesOutsideTheFolder() {
        // The archive holds one entry whose name climbs one folder above wherever it is unpacked,
        // here into content/.
        val zip = File(app.filesDir, "evil.zip")
        java.util.zip.ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(java.util.zip.ZipEntry("../outside.txt")); it.write("x".toByteArray()); it.closeEntry()
        }
        val folder = File(app.filesDir, "content/evil/").apply { mkdirs() }
        // Any exception is swallowed, so refusing by throwing and refusing by skipping both pass,
        // as long as nothing lands outside.
        try { com.obvotec.agylia.agylia.util.FileUtil.unzip(zip.path, folder.path + "/") } catch (e: Exception) {}
        assertFalse(File(app.filesDir, "content/outside.txt").exists())
    }

    @Test
    fun aVimeoPackageFetchesItsVideoFromTheVimeoApi() {
        val home = AppRun.signedInHome()
        landing(home, "item-video").requireView().click(R.id.download_btn)
        AppRun.idleUntil("the video") { downloaded("item-video") }
        val folder = item("item-video").getDownloadFolder(app)
        assertTrue(File(folder, "video.mp4").length() > 0)
        // The local manifest must point its url at the downloaded file rather than at the remote
        // video.
        assertTrue(File(folder, "manifest.json").readText().contains("\"url\":\"video.mp4\""))
    }

    @Test
    fun manageStorageListsDownloadsOpensAndDeletesThem() {
        val home = AppRun.signedInHome()
        home.controller.openContent(item("item-pdf"), true)
        AppRun.idleUntil("the download") { downloaded("item-pdf") }
        // Takes the viewer intent started by the open, so later checks see only what the storage
        // page starts.
        shadowOf(home).nextStartedActivity
        home.navController!!.navigate(R.id.manage_storage_nav)
        AppRun.idleUntil("the storage page") { AppRun.shown(home) is ManageStorageFragment }
        val list = AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.items_list)
        // The list must be laid out before findViewHolderForAdapterPosition returns rows.
        HomeTest.layOut(list)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Learner handbook", row.findViewById<TextView>(R.id.content_title).text)

        row.performClick()
        AppRun.idleUntil("the viewer") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(PDFViewer::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The row's download button deletes the download: the folder goes and the item returns to
        // DEFAULT.
        row.click(R.id.download_btn)
        AppRun.idleUntil("the delete") { item("item-pdf").parsedDownloadState == DownloadState.DEFAULT }
        assertFalse(File(item("item-pdf").getDownloadFolder(app)).exists())
    }

    @Test
    fun attachmentsAreListedFetchedAndOpened() {
        val home = AppRun.signedInHome()
        // An item without attachments shows no button
        assertEquals(View.INVISIBLE, landing(home, "item-link").requireView().findViewById<View>(R.id.attachment_btn).visibility)
        home.navController!!.popBackStack()
        val page = landing(home, "item-pdf").requireView()
        val button = page.findViewById<TextView>(R.id.attachment_btn)
        // The label comes from a count fetched after the page opens, so the test waits for it.
        AppRun.idleUntil("the attachments") { button.text == "1 attachment" }
        button.performClick()
        // The sheet is found by tag, and its view exists only once the fragment has been created.
        AppRun.idleUntil("the sheet") { home.supportFragmentManager.findFragmentByTag("ModalBottomSheet")?.view != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as AttachmentBottomSheet
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.attach_list)
        HomeTest.layOut(list)
        // A download the content host refuses opens nothing
        home.controller.openWebfile("https://localhost:18443/content/gone/old-list.pdf", "old-list.pdf")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The check on the next started activity holds only if the refused download started
        // nothing ahead of the attachment.
        AppRun.idleUntil("the file to open") { shadowOf(home).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertTrue(shadowOf(home).nextStartedActivity.data.toString().endsWith("/reading-list.pdf"))
        // The attachment is stored under content/ by its file name.
        assertTrue(File(app.filesDir, "content/reading-list.pdf").readText().startsWith("%PDF"))
    }

    @Test
    fun likesAndBookmarksAreStoredSyncedAndListed() {
        val home = AppRun.signedInHome()
        val page = landing(home, "item-scorm").requireView()
        // One like and two bookmark clicks: the second click turns the bookmark off, but the entry
        // stays in local prefs marked deleted.
        page.click(R.id.like_btn)
        page.click(R.id.bookmark_btn)
        page.click(R.id.bookmark_btn)
        val local = home.preferencesController!!
        assertFalse(local.getFromLocalPrefs("likes")!!.first { it.item == "item-scorm" }.isDeleted)
        assertTrue(local.getFromLocalPrefs("bookmarks")!!.first { it.item == "item-scorm" }.isDeleted)
        home.checkForSync()
        AppRun.idleUntil("the sync") { !local.needsToSync }
        // This test never likes item-pdf, so it must come from the server's own starting data.
        val likes = server.state().getAsJsonObject("prefs").getAsJsonObject("ann").getAsJsonArray("likes").map { it.asJsonObject["item"].asString }
        assertTrue(likes.containsAll(listOf("item-pdf", "item-scorm")))

        home.loginController.showLikes()
        AppRun.idleUntil("the likes") { AppRun.shown(home) is PrefListFragment }
        val list = AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.bookmarks_list)
        HomeTest.layOut(list)
        // Two likes are listed, and tapping the first row opens its item's landing page.
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.idleUntil("the item") { AppRun.shown(home) is FileLandingFragment }
    }

    @Test
    fun imagesOpenFromTheDownloadedFile() {
        val home = AppRun.signedInHome()
        landing(home, "item-image").requireView().click(R.id.open_btn)
        AppRun.idleUntil("the image") { AppRun.shown(home) is ImageFragment }
        val image = AppRun.shown(home).requireView().findViewById<ImageView>(R.id.imageview)
        // The poster decoded from the downloaded file: 64 pixels wide (an empty ImageView still has a drawable)
        assertEquals(64, (image.drawable as android.graphics.drawable.BitmapDrawable).bitmap.width)
    }

    @Test
    fun eCommerceKeepsContentLockedUntilTheUserHoldsIt() {
        // Ecommerce is switched on before sign-in; the landing page then waits on a licence answer
        // and keeps the open button disabled.
        server.state().getAsJsonObject("scope").addProperty("ecommerce", true)
        val home = AppRun.signedInHome()
        val open = landing(home, "item-pdf").requireView().findViewById<TextView>(R.id.open_btn)
        val status = AppRun.shown(home).requireView().findViewById<TextView>(R.id.status_txt)
        AppRun.idleUntil("the licence answer") { status.text == "Not licensed" }
        assertFalse(open.isEnabled)

        EcomArea.grant(server, "u-ann", "item-pdf")
        // Going back and opening the landing page again builds a new page, which asks again and
        // now finds the grant.
        home.onBackPressed()
        val granted = landing(home, "item-pdf").requireView().findViewById<TextView>(R.id.open_btn)
        AppRun.idleUntil("the grant") { granted.isEnabled }
    }
}
