/*
 * Tests the screens opened from home row entries and from the account screen. These are the forum,
 * which answers a sign-on challenge in its web view, and the chatbot and learner portal, whose
 * addresses carry an HMAC-SHA256 signature. homeRow puts a static row in front of the config's
 * items. tap finds an entry by its text and clicks its nearest clickable ancestor. fetch reads the
 * server's answer directly without following redirects, so a test can see the challenge the web
 * view would be sent to. signOn hands that redirect to the page's WebViewClient and checks the
 * page it loads next.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.ChatBotActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LearnerPortalActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.awaitDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The forum, chatbot and learner portal, which open from the actions of a home row's entries. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val server = AppRun.server()
    /**
     * Used both as a row entry's action and as the argument to ForumFragment.newInstance.
     */
    private val forum = "forum://connect?loc=https://localhost:18443/forum/"

    @After
    fun release() = AppRun.releasePicasso()

    /** A first home row (shown signed in) whose entries have these titles and actions. */
    private fun homeRow(vararg entries: Pair<String, String>) {
        val row = JsonObject().apply {
            addProperty("title", "Connect"); addProperty("source", "static"); add("sort", JsonArray())
            add("defaultItems", JsonArray().apply {
                entries.forEach { (title, action) -> add(JsonObject().apply { addProperty("title", title); addProperty("action", action) }) }
            })
        }
        val config = server.state().getAsJsonObject("config")
        // The new row goes first, ahead of the config's existing items.
        config.add("items", JsonArray().apply { add(row); addAll(config.getAsJsonArray("items")) })
    }

    /** Taps the entry of the home screen with the title. */
    private fun tap(home: HomeActivity, title: String) {
        lateinit var entry: View
        AppRun.idleUntil("the entry $title") {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            val found = ArrayList<View>()
            // findViewsWithText searches the whole window and the first match is taken; the wait
            // repeats with 100 ms of looper time until one appears.
            home.window.decorView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
            found.firstOrNull()?.let { entry = it } != null
        }
        // The match is often the entry's text rather than its clickable part, so parents are
        // climbed until one has a click listener; a parent that is not a View makes the cast
        // throw.
        while (!entry.hasOnClickListeners()) entry = entry.parent as View
        // Clears earlier starts so nextStartedActivity afterwards gives the one this click starts.
        while (shadowOf(AppRun.app).nextStartedActivity != null) Unit
        entry.performClick()
    }

    /** The page the stand-in answers for the URL, without following redirects: its status, Location and body. */
    private fun fetch(url: String): Triple<Int, String?, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        // A status of 400 or above has its body in the error stream; a missing stream gives an
        // empty body.
        val body = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.readBytes()?.decodeToString() ?: ""
        return Triple(c.responseCode, c.getHeaderField("Location"), body)
    }

    /**
     * Lower-case hex of an HMAC-SHA256 over the text's bytes, keyed with the key's bytes, in the
     * form the signed addresses carry.
     */
    private fun hmac(key: String, text: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(key.toByteArray(), "HmacSHA256")); doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun openForum(): Pair<HomeActivity, WebView> {
        homeRow("Forum" to forum)
        val home = AppRun.signedInHome("ann", "Ann-pass1")
        tap(home, "Forum")
        awaitDestination(home, R.id.forumFragment)
        // The web view exists only after the fragment's view is made, so it is polled for.
        AppRun.idleUntil("the forum page") { home.findViewById<WebView>(R.id.webview) != null }
        return home to home.findViewById(R.id.webview)
    }

    /** The fragment shown over the home screen, as a factory makes it. */
    private fun <T : androidx.fragment.app.Fragment> showOver(home: HomeActivity, fragment: T): T {
        // commitNow adds the fragment at once, so its web view exists when the caller reads it.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Visits the forum in the page, answers its challenge there (the challenge itself is not loaded); gives the page signed in. */
    private fun signOn(web: WebView): String {
        // The first fetch must be a 302, and its Location is the challenge the page would be sent
        // to.
        val (status, challenge, _) = fetch(shadowOf(web).lastLoadedUrl)
        assertEquals(302, status)
        // True means the client handled the challenge itself and loaded a new URL, which the
        // second fetch reads.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, challenge!!))
        val (signedIn, _, page) = fetch(shadowOf(web).lastLoadedUrl)
        assertEquals(200, signedIn)
        return page
    }

    @Test
    fun theForumsSignOnChallengeIsAnsweredWithTheSignedUser() {
        // The email is changed in both the users list and the profile, so the session can only
        // carry it if the app sent it.
        server.state().getAsJsonArray("users").map { it.asJsonObject }.first { it["username"].asString == "ann" }.addProperty("email", "ann+forum@demo.learn.test")
        server.state().getAsJsonObject("profiles").getAsJsonObject("ann").addProperty("email", "ann+forum@demo.learn.test")
        val (home, web) = openForum()
        val page = signOn(web)
        assertTrue(page, page.contains("Signed in as ann"))
        val sessions = server.state().getAsJsonObject("forum").getAsJsonObject("sessions")
        // single() also checks that exactly one session was made.
        assertEquals("ann+forum@demo.learn.test", sessions.entrySet().single().value.asJsonObject["email"].asString)

        // The forum made by its factory, with the scope's key, signs on as well
        val made = showOver(home, ForumFragment.newInstance(forum, AppRun.app.applicationScope!!.apiKey))
        assertTrue(signOn(made.webView).contains("Signed in as ann"))
    }

    @Test
    fun signedOutTheForumIsRefusedAndAChallengeWithAWrongSignatureIsNotAnswered() {
        val signedOut = AppRun.startHome()
        signedOut.controller.performAction(forum)
        // Signed out, the forum action only shows the warning toast.
        assertEquals(signedOut.getString(R.string.unauthed_forum_warning), ShadowToast.getTextOfLatestToast())

        val (_, web) = openForum()
        val visited = shadowOf(web).lastLoadedUrl
        val challenge = fetch(visited).second!!
        // The first hex digit after sig= is replaced with x, so the signature no longer matches;
        // the client still claims the URL, but it loads nothing new and no session is made.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, challenge.replace(Regex("sig=[0-9a-f]"), "sig=x")))
        assertEquals(visited, shadowOf(web).lastLoadedUrl)
        assertEquals(0, server.state().getAsJsonObject("forum").getAsJsonObject("sessions").size())
    }

    @Test
    fun theChatbotOpensAtItsSignedAddress() {
        val action = "chatbot://help?loc=https://localhost:18443/chatbot&key=bot-key"
        homeRow("Chat" to action)
        val home = AppRun.signedInHome("ann", "Ann-pass1")
        tap(home, "Chat")
        // The tap starts ChatBotActivity, which is built from that intent.
        val chat = Robolectric.buildActivity(ChatBotActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The chat page made by the fragment's factory opens at the same address; neither page takes plain-transport parts
        val made = showOver(home, ChatBotFragment.newInstance(action, "Ann", "ann"))
        // The unsigned address is the loc with first name and user id added; the key parameter is
        // not part of it.
        val unsigned = "https://localhost:18443/chatbot?first_name=Ann&userid=ann"
        for (web in listOf(chat.findViewById<WebView>(R.id.webview), made.webView)) {
            assertEquals(unsigned + "&signature=" + hmac("bot-key", unsigned), shadowOf(web).lastLoadedUrl)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        }
    }

    @Test
    fun theAccountScreensCpdButtonOpensTheLearnerPortalForTheUser() {
        val home = AppRun.signedInHome("ann", "Ann-pass1")
        home.loginController.showSignOutDialog()
        lateinit var cpd: View
        // cpd keeps the button once the account screen shows it.
        AppRun.idleUntil("the account screen") { home.findViewById<View>(R.id.cpdBtn)?.also { cpd = it } != null }
        while (shadowOf(AppRun.app).nextStartedActivity != null) Unit
        cpd.performClick()
        val portal = Robolectric.buildActivity(LearnerPortalActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val url = Uri.parse(shadowOf(portal.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("demo.portal.example", url.host)
        // Checks the state, host and user query values of the portal address.
        assertEquals(listOf("app.private.cpd.list", "demo", "ann"), listOf("state", "host", "user").map { url.getQueryParameter(it) })
        // The signature covers everything before &signature=, so it is recomputed over that
        // prefix.
        val unsigned = url.toString().substringBefore("&signature=")
        assertEquals(hmac("demo-api-key", unsigned), url.getQueryParameter("signature"))
    }
}
