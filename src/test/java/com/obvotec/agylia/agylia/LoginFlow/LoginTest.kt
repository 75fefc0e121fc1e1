/*
 * Drives the sign-in screens end to end under Robolectric. Each test edits the JSON state of the
 * server from AppRun, opens or restarts the home activity, taps the user button and follows
 * navigation by waiting on fragment destinations. Success is judged by the activity queuing a
 * start of StartupActivity and by the signed-in user held in realmDB. The helpers expect a fixed
 * order: show a home screen, call tapUser, then call awaitDestination before reading views, since
 * a fragment's views exist only once it is shown.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.auth0.android.provider.WebAuthProvider
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.awaitDestination
import com.obvotec.agylia.agylia.homeScreen
import com.obvotec.agylia.agylia.shownView
import com.obvotec.agylia.agylia.signIn
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in from the home screen's user button: forms login, its refusals, login choice with SSO sign-in, reset password, forms logout. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Held per test instance, and JUnit makes a new instance for each test method; tests change
     * its state() before the screens that read it are started.
     */
    private val server = AppRun.server()

    /**
     * Runs after every test, including failed ones.
     */
    @After
    fun release() = AppRun.releasePicasso()

    /**
     * The cast throws if the shown fragment is not a HomeViewFragment, so call this only on the
     * home screen; what the tap opens depends on sign-in state and scope settings, as the tests
     * below show.
     */
    private fun tapUser(home: HomeActivity) = (AppRun.shown(home) as HomeViewFragment).onClickUser()

    private fun type(home: HomeActivity, user: String, password: String) {
        shownView<EditText>(home, R.id.login_user_name_txt).setText(user)
        shownView<EditText>(home, R.id.login_password).setText(password)
    }

    /**
     * Polls with peek, which leaves the intent queued, until the activity has asked to start
     * StartupActivity; the tests treat this as the sign that sign-in or sign-out has finished.
     */
    private fun restarted(home: HomeActivity) =
        AppRun.idleUntil("the restart") { shadowOf(home).peekNextStartedActivity()?.component?.className == StartupActivity::class.java.name }

    @Test
    fun formsLoginStoresTheUserAndProfileAndRestarts() {
        val home = homeScreen()
        tapUser(home)
        awaitDestination(home, R.id.formsLoginFragment)
        assertEquals("demo", shownView<TextView>(home, R.id.login_end_point_txt).text.toString())
        val login = shownView<View>(home, R.id.login_login_btn)
        // A user name with an empty password keeps the login button disabled.
        type(home, "ann", "")
        assertFalse(login.isEnabled)
        // The padded name is accepted, and the user stored below is "ann", so the spaces never
        // reach the store.
        type(home, " ann ", "Ann-pass1")
        assertTrue(login.isEnabled)
        login.performClick()
        restarted(home)
        // Forms login leaves isSSO false; the SSO test checks the opposite.
        val user = AppRun.app.realmDB.signedInUser!!
        assertEquals("ann", user.userName)
        assertFalse(user.isSSO)
        assertTrue(AppRun.app.userProfileService.isSignedIn())
    }

    @Test
    fun refusedLoginsShowTheirMessageAndTryAgainReturnsToTheForm() {
        val home = homeScreen()
        tapUser(home)
        // Each triple holds a user, a password and the expected error text; null means only the
        // error screen is checked, not its text.
        for ((user, password, message) in listOf(
            Triple("ann", "wrong", null),
            Triple("nobody", "x", null),
            Triple("pending.pat", "Pat-pass1", "User requires approval"))) {
            // After try again the shown destination is the login dialog, so this waits until the
            // shown fragment holds the user name field before typing.
            AppRun.idleUntil("the form") { AppRun.shown(home).view?.findViewById<View>(R.id.login_user_name_txt) != null }
            type(home, user, password)
            shownView<View>(home, R.id.login_login_btn).performClick()
            awaitDestination(home, R.id.userNotFoundFragment)
            if (message != null) assertEquals(message, shownView<TextView>(home, R.id.error_txt).text.toString())
            shownView<View>(home, R.id.try_again_btn).performClick()
            awaitDestination(home, R.id.authLoginDialogFragment)
        }
        // None of the three refusals stored a user.
        assertNull(AppRun.app.realmDB.signedInUser)
    }

    @Test
    fun loginChoiceSignsInThroughSsoAndLogoutSignsOut() {
        // With an SSO connection in the scope, the user tap opens the login choice instead of the
        // forms login seen in the first test.
        server.state().getAsJsonObject("scope").apply { addProperty("ssoConnection", "demo-sso!"); addProperty("ssoUPNKey", "upn") }
        // The server needs a profile under the SSO user name for the sign-in to finish.
        server.state().getAsJsonObject("profiles").add("sso.sam", com.google.gson.JsonParser.parseString(
            """{"ref": "u-sam", "email": "sam@demo.learn.test", "profile": {"forename": "Sam", "surname": "Sands"}}"""))
        val home = homeScreen()
        tapUser(home)
        awaitDestination(home, R.id.loginChooseFragment)
        // Credentials are set before the button is pressed so the web sign-in it starts can use
        // them.
        WebAuthProvider.typeCredentials("sso.sam", "Sam-pass1")
        shownView<View>(home, R.id.auth_login_btn).performClick()
        restarted(home)
        assertTrue(AppRun.app.realmDB.signedInUser!!.isSSO)
        // The old activity was restarted, so a new home screen is opened; now that a user is
        // signed in, the tap opens the logout dialog.
        val signedIn = homeScreen()
        tapUser(signedIn)
        awaitDestination(signedIn, R.id.logoutDialogFragment)
        shownView<View>(signedIn, R.id.logout_btn).performClick()
        restarted(signedIn)
        assertNull(AppRun.app.realmDB.signedInUser)
    }

    @Test
    fun aRefusedSsoUserReachesTheErrorScreen() {
        // This scope names the UPN key "nickname" and adds no profile for sso.sam, and the
        // expected error names that key.
        server.state().getAsJsonObject("scope").apply { addProperty("ssoConnection", "demo-sso"); addProperty("ssoUPNKey", "nickname") }
        val home = homeScreen()
        // Set before the tap, because here the tap leads straight to the error screen with no
        // choice screen to press.
        WebAuthProvider.typeCredentials("sso.sam", "Sam-pass1")
        tapUser(home)
        awaitDestination(home, R.id.userNotFoundFragment)
        assertTrue(shownView<TextView>(home, R.id.error_txt).text.contains("Empty UPN with key 'nickname'"))
        assertNull(AppRun.app.realmDB.signedInUser)
    }

    @Test
    fun resetPasswordReachesTheFinishedScreenForAKnownUserOnly() {
        val home = homeScreen()
        tapUser(home)
        awaitDestination(home, R.id.formsLoginFragment)
        shownView<View>(home, R.id.login_reset_pass_btn).performClick()
        awaitDestination(home, R.id.resetPasswordFragment)
        // Submit starts disabled while the user name field is empty.
        assertFalse(shownView<View>(home, R.id.submitButton).isEnabled)
        // An unknown user's reset is refused, and the screen waits on
        shownView<EditText>(home, R.id.user_name_txt).setText("nobody")
        shownView<View>(home, R.id.submitButton).performClick()
        awaitDestination(home, R.id.resetPasswordProcessFragment)
        // Idles for about two seconds of wall-clock time so any navigation the refusal queues has
        // run; the next check then proves the screen stayed on the process fragment.
        val end = System.currentTimeMillis() + 2000
        AppRun.idleUntil("the refusal") { System.currentTimeMillis() > end }
        awaitDestination(home, R.id.resetPasswordProcessFragment)
        // Returns to the reset form for the next attempt.
        home.navController!!.popBackStack()
        // One that cannot reach the server says why
        val papi = AppRun.app.services["papi"]!!
        // Nothing is expected to answer at this address, and the error text must name
        // ConnectException.
        AppRun.app.services["papi"] = "localhost:1"
        shownView<EditText>(home, R.id.user_name_txt).setText("ann")
        shownView<View>(home, R.id.submitButton).performClick()
        awaitDestination(home, R.id.userNotFoundFragment)
        assertTrue(shownView<TextView>(home, R.id.error_txt).text.contains("ConnectException"))
        // Restored before the last attempt, which would otherwise fail the same way.
        AppRun.app.services["papi"] = papi
        // Pops back to the reset form and keeps it (inclusive is false), so its field can be
        // filled again.
        home.navController!!.popBackStack(R.id.resetPasswordFragment, false)
        shownView<EditText>(home, R.id.user_name_txt).setText("ann")
        shownView<View>(home, R.id.submitButton).performClick()
        awaitDestination(home, R.id.finishedResetDialog)
    }

    @Test
    fun theAccountScreenShowsTheUserWithTheAvatarAndFormsLogoutClearsTheStore() {
        // Signing in first makes the user tap open the logout dialog.
        AppRun.signIn("ann", "Ann-pass1")
        val home = homeScreen()
        tapUser(home)
        awaitDestination(home, R.id.logoutDialogFragment)
        // The screen shows the profile's full name, not the user name.
        assertEquals("Ann Archer", shownView<TextView>(home, R.id.user_name_txt).text.toString())
        // Polls until Picasso has set its drawable on the avatar view, which means the image load
        // has finished.
        AppRun.idleUntil("the avatar") { shownView<android.widget.ImageView>(home, R.id.avatar_img).drawable?.javaClass?.simpleName == "PicassoDrawable" }
        shownView<View>(home, R.id.logout_btn).performClick()
        restarted(home)
        assertNull(AppRun.app.realmDB.signedInUser)
        // Logout clears both the Realm user and the profile service's signed-in state.
        assertFalse(AppRun.app.userProfileService.isSignedIn())
    }

    @Test
    fun aProfileTheServerRefusesSignsTheUserOut() {
        AppRun.signIn("ann", "Ann-pass1")
        // Waits for the profile to be stored so the app holds it before the server drops it.
        AppRun.idleUntil("the profile") { AppRun.app.userProfileService.getUserProfileFromRealm() != null }
        server.state().getAsJsonObject("profiles").remove("ann")
        // Starting home fetches the profile again, and the server's refusal must end in a restart
        // with no user.
        val home = AppRun.startHome()
        restarted(home)
        assertNull(AppRun.app.realmDB.signedInUser)
    }
}
