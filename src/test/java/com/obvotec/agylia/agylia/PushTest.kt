/*
 * Tests Firebase push handling under Robolectric. deliver builds the app's messaging service and
 * hands it a data-only RemoteMessage; the tests then check what was posted to the shadowed
 * NotificationManager, what realmDB stored and which activity a tap starts. Device registration is
 * read back from the devices object in the server's JSON profile for "ann". Tests that cover
 * registration or the inbox sign in first, and FirebaseApp instances are cleared after every test
 * so none carries over.
 */
package com.obvotec.agylia.agylia

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val server = AppRun.server()
    /**
     * A getter, so each use wraps the current app's notification manager.
     */
    private val notifications get() = shadowOf(AppRun.app.getSystemService(NotificationManager::class.java))

    @After
    fun release() {
        AppRun.releasePicasso()
        FirebaseApp.clearInstancesForTest()
    }

    /** What the push service hands the app's messaging service when a message arrives. */
    private fun deliver(vararg data: Pair<String, String>) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("demo@fcm.googleapis.com").setData(mapOf(*data)).build())

    @Test
    fun theDeviceRegistersAfterSignInAndAPushIsStoredAndPostedForItsItem() {
        AppRun.signedInHome("ann", "Ann-pass1")
        // Read on each call because the devices object appears only after registration.
        val devices = { server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("devices") }
        AppRun.idleUntil("the device registration") { devices() != null }
        // The GCM entry holds the token the app keeps in fbToken.
        assertEquals(AppRun.app.fbToken, devices()["GCM"].asString)

        deliver("title" to "New handbook", "message" to "Read the learner handbook", "content_ref" to "item-pdf")
        // single() fails on zero or on several notifications, so exactly one must be posted.
        val posted = notifications.allNotifications.single()
        assertEquals("User Notifications", AppRun.app.getSystemService(NotificationManager::class.java).getNotificationChannel("channel_id").name)
        assertEquals(R.drawable.ic_notification, posted.smallIcon.resId)
        assertEquals("Read the learner handbook", shadowOf(posted).contentText)

        // A tap starts the launcher with the item it names and the stored message's key
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(StartupActivity::class.java.name, tap.component!!.className)
        assertEquals("item-pdf", tap.getStringExtra("CONTENT_REF"))
        // Only one message is stored, so its key must be the one the tap carries.
        assertEquals(AppRun.app.realmDB.fetchNotifications().single().primaryKey, tap.getStringExtra("PRIMARY_KEY"))
        val opened = AppRun.startHome(tap)
        // The tap intent, started through home, opens the file screen for the item.
        awaitDestination(opened, R.id.file_fragment_nav)
    }

    @Test
    fun aMessageWithoutTextIsIgnored() {
        AppRun.startHome()
        // With no "message" key, nothing is posted and nothing is stored.
        deliver("title" to "Empty", "content_ref" to "item-pdf")
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(0, AppRun.app.realmDB.fetchNotifications().size)
    }

    @Test
    fun twoPushesInOneSecondAreBothStoredAndEachTapOpensItsOwnItem() {
        AppRun.startHome()
        // Waits until the clock is in the first half of a second, so two deliveries about 2 ms
        // apart share one whole second; for example, at 1200 ms both fall in second 1.
        while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(10)
        deliver("title" to "Handbook", "message" to "Read the handbook", "content_ref" to "item-pdf")
        Thread.sleep(2)
        deliver("title" to "Course", "message" to "Start the course", "content_ref" to "item-course")
        val stored = AppRun.app.realmDB.fetchNotifications()
        // Both messages are kept even though they arrived in the same second.
        assertEquals(2, stored.size)

        // Drains any activity starts already queued so the next one read is the tap's.
        while (shadowOf(AppRun.app).nextStartedActivity != null) continue
        notifications.allNotifications.single { shadowOf(it).contentText == "Read the handbook" }.contentIntent.send()
        val tap = shadowOf(AppRun.app).nextStartedActivity
        assertEquals("item-pdf", tap.getStringExtra("CONTENT_REF"))
        // The first message delivered sits at index 0 here.
        assertEquals(stored[0].primaryKey, tap.getStringExtra("PRIMARY_KEY"))
    }

    @Test
    fun theInboxShowsNewestFirstAndATapMarksReadAndOpensTheItemSyncedFirst() {
        val home = AppRun.signedInHome("ann", "Ann-pass1")
        // A message that is older and already stored gives the inbox two rows.
        AppRun.app.realmDB.storeNotification(StoredNotification().apply {
            primaryKey = "2024-01-01 10:00:00"; message = "Welcome"; date = primaryKey
        })
        // An item published after the app's last sync, named by the newer message
        val item = server.state().getAsJsonArray("catalogue")[0].asJsonObject.deepCopy().apply {
            addProperty("id", "item-new"); addProperty("name", "Fire drill notes")
        }
        server.state().getAsJsonArray("catalogue").add(item)
        deliver("title" to "New notes", "message" to "Fire drill notes are out", "content_ref" to "item-new")
        val nav = home.findViewById<BottomNavigationView>(R.id.navigation)
        // A badge number of 2 counts both unread messages.
        AppRun.idleUntil("the badge") { nav.getBadge(R.id.notification_fragment_nav)?.number == 2 }

        nav.selectedItemId = R.id.notification_fragment_nav
        lateinit var rows: RecyclerView
        AppRun.idleUntil("the inbox") {
            // Each poll idles the main looper for 100 ms so the list can be laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Returns false until the list view exists.
            rows = home.findViewById(R.id.notification_list) ?: return@idleUntil false
            rows.childCount == 2
        }
        val texts = (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.notification_txt).text.toString() }
        // Newest first: the pushed message sits above the stored one.
        assertEquals(listOf("Fire drill notes are out", "Welcome"), texts)

        rows.getChildAt(0).performClick()
        awaitDestination(home, R.id.file_fragment_nav)
        // Opening the row marks it read, which leaves one unread, and clears the posted
        // notifications.
        assertEquals(1, AppRun.app.realmDB.getUnreadCount())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aTokenAfterARestartRegistersTheDeviceUnderTheStoredScope() {
        val home = AppRun.signedInHome()
        val ann = server.state().getAsJsonObject("profiles").getAsJsonObject("ann")
        // The first registration is awaited and then removed, so a second one can be seen.
        AppRun.idleUntil("the device registration") { ann.has("devices") }
        ann.remove("devices")
        // A restarted process holds no scope in memory until the getter reads the stored one
        AppRun.app.applicationScope = null
        // Registration is called directly here; the devices object reappearing shows the scope was
        // read from storage.
        home.registerInBackground(AppRun.app.userProfileInfo!!, home)
        AppRun.idleUntil("the device registration") { ann.has("devices") }
    }
}
