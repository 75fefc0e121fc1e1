/*
 * Walks the account flows that start from the home screen's user button: registering from the
 * login form, with its field list, map-based postcode lookup and choice dialogs; the signed-in
 * account screen, the profile, its refresh and its editing; biometric unlock; legal and configured
 * documents; and sending an incomplete profile to the edit screen. The helpers build on each
 * other. registerScreen and profileScreen navigate to a screen and wait for each navigation
 * destination. field() finds a text field by its hint once the list is laid out, and scroll()
 * forces rows to be bound again to other fields. placeWithoutPostcodes and lookUpThePlace fake the
 * device's location and wait for the lookup. Tests edit the server's JSON before or during a flow,
 * then check views, RegisterFragment.registerValues, the server state or the stored profile.
 * Several tests point the "papi" service at an unreachable address and put it back, so that later
 * steps reach the server again.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.Manifest
import android.app.KeyguardManager
import android.location.Location
import android.location.LocationManager
import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.content.Intent
import android.view.View
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import java.io.File
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeTest
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewFragment
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.awaitDestination
import com.obvotec.agylia.agylia.homeScreen
import com.obvotec.agylia.agylia.shownView
import com.obvotec.agylia.agylia.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Registering from the login form; the account screen, the profile and its editing once signed in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The live server state; tests add, remove and replace parts of it while the app runs.
     */
    private val server = AppRun.server()

    /**
     * Runs after every test; it is the class's only teardown.
     */
    @After
    fun release() = AppRun.releasePicasso()

    /** The text field of a field list labelled so, with every row of the list bound. */
    private fun field(home: HomeActivity, label: String): EditText {
        // shownView looks the list up in what the home screen currently shows.
        val list = shownView<RecyclerView>(home, R.id.fields_list)
        // Rows arrive asynchronously; until the adapter has items, there is nothing to search.
        AppRun.idleUntil("the fields") { (list.adapter?.itemCount ?: 0) > 0 }
        // Only laid-out children are searched, so a label on a row outside the laid-out area is
        // not found and first throws NoSuchElementException.
        HomeTest.layOut(list)
        // Rows with no fieldLayout, such as choice rows, give a null hint and never match a label.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextInputLayout>(R.id.fieldLayout)?.hint == label }.findViewById(R.id.fieldEditText)
    }

    /** The register screen, opened from the login form of the home screen's user button. */
    private fun registerScreen(): HomeActivity {
        // Signed out, the user button leads to the login form, which offers registration.
        val home = homeScreen()
        (AppRun.shown(home) as HomeViewFragment).onClickUser()
        awaitDestination(home, R.id.formsLoginFragment)
        shownView<View>(home, R.id.login_register_btn).performClick()
        awaitDestination(home, R.id.registerFragment)
        return home
    }

    @Test
    fun registerValidatesTheFieldsAndCreatesTheAccount() {
        val home = registerScreen()
        // The four labelled text fields are filled by their hints; the username, password and
        // agreement have their own views.
        for ((label, value) in listOf("First name" to "Cat", "Last name" to "Cole", "Employee number" to "CC1234", "Postcode" to "SW1A 1AA"))
            field(home, label).setText(value)
        shownView<EditText>(home, R.id.username).setText("cat")
        // "weak" fails the password rules, so Next stays disabled even with the agreement on, and
        // the field shows an error.
        shownView<EditText>(home, R.id.password).setText("weak")
        val next = shownView<View>(home, R.id.nextbtn)
        shownView<Switch>(home, R.id.agree_switch).isChecked = true
        assertFalse(next.isEnabled)
        assertTrue(shownView<EditText>(home, R.id.password).error != null)
        shownView<EditText>(home, R.id.password).setText("Cat-pass1")
        // A password that meets the rules, with the agreement on, enables Next.
        assertTrue(next.isEnabled)
        shownView<Switch>(home, R.id.agree_switch).isChecked = false
        // Turning the agreement off disables Next on its own, whatever the fields hold.
        assertFalse(next.isEnabled)
        shownView<Switch>(home, R.id.agree_switch).isChecked = true
        next.performClick()
        awaitDestination(home, R.id.confirmRegisterFragment)
        shownView<View>(home, R.id.submitButton).performClick()
        // Confirming goes to the result screen, which shows the server's answer.
        awaitDestination(home, R.id.resultRegisterFragment)
        assertEquals("Your account has been created. You can now log in.", shownView<TextView>(home, R.id.error_txt).text.toString())
        // The new username must now be in the server's users array.
        assertTrue(server.state().getAsJsonArray("users").any { it.asJsonObject["username"].asString == "cat" })
    }

    /**
     * Lays the list out a row or two high and scrolls it to the position, so rows are bound again to others as a learner
     * scrolls; no rows off the screen are kept for their own positions, as in a longer list.
     */
    private fun scroll(list: RecyclerView, position: Int) {
        list.setItemViewCacheSize(0)
        list.scrollToPosition(position)
        // Exact specs of 1080 by 150 pixels leave room for a row or two, so scrolling to position
        // 5 and back moves every row through reused holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 150)
    }

    /** The device is at the place, and no postcode is near it. */
    private fun placeWithoutPostcodes() {
        // An empty postcodes array means the server finds no postcode near any place.
        server.state().add("postcodes", com.google.gson.JsonArray())
        // Both location permissions are granted so that the map dialog can read the last known
        // location.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A fixed GPS fix stands in for the device's place; the profile test expects the server to
        // know this same place.
        shadowOf(AppRun.app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.4809; longitude = -2.2425 })
    }

    /** Opens the map dialog of the postcode field and waits for the lookup of where the device is. */
    private fun lookUpThePlace(postcode: EditText) {
        // Giving the postcode field focus is what opens its map dialog.
        postcode.requestFocus()
        AppRun.idleUntil("the map dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Nothing signals the end of the lookup, so the test idles for two seconds of wall-clock
        // time.
        val end = System.currentTimeMillis() + 2000
        AppRun.idleUntil("the lookup") { System.currentTimeMillis() > end }
    }

    @Test
    fun registerRowsKeepTheirOwnValuesAndNextWaitsForAValidEmail() {
        // With this registration mode, the username must be a valid email address before Next is
        // enabled.
        server.state().getAsJsonObject("scope").addProperty("registration", "usernameIsEmail")
        val home = registerScreen()
        val register = AppRun.shown(home) as RegisterFragment
        // The postcode is typed as empty, so the check after scrolling also covers a row whose
        // value must stay blank.
        val typed = listOf("First name" to "Cat", "Last name" to "Cole", "Employee number" to "CC1234", "Postcode" to "")
        for ((label, value) in typed) field(home, label).setText(value)
        // Scrolled down and up again, each row is bound to other fields in turn
        val list = shownView<RecyclerView>(home, R.id.fields_list)
        for (position in listOf(5, 0, 5, 0)) scroll(list, position)
        // Each label must still map to the value typed into its own row; a rebound row that wrote
        // into another field's key would break this.
        assertEquals(typed, typed.map { (label, _) -> label to register.registerValues[label] })
        // Where the device is has no postcode near: the field stays empty
        placeWithoutPostcodes()
        lookUpThePlace(field(home, "Postcode"))
        // The map dialog is closed by hand, since a failed lookup leaves it open.
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals("", field(home, "Postcode").text.toString())
        field(home, "Postcode").setText("SW1A 1AA")

        // A choice the system reports without its view; a multiple choice confirmed, then opened again and cancelled
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val department = rows.first { it.tag == "Department" }.findViewById<Spinner>(R.id.choices_lst)
        // Position 1 of the department choices is expected to be "Support"; the view argument is
        // null.
        department.onItemSelectedListener!!.onItemSelected(department, null, 1, 1L)
        assertEquals("Support", register.registerValues["Department"])
        // The first pass checks the first box and confirms; the second opens the dialog again and
        // cancels, which must leave the confirmed list unchanged.
        repeat(2) {
            rows.first { it.findViewById<View>(R.id.selected_values) != null }.performClick()
            val choices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.values_list)
            HomeTest.layOut(choices)
            if (it == 0) choices.getChildAt(0).findViewById<android.widget.CheckBox>(R.id.checkBox).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(if (it == 0) R.id.okay_btn else R.id.cancel_btn).performClick()
            // Idling the main looper delivers the dialog's result before the next pass opens it
            // again.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // Only the first choice, confirmed in the first pass, is kept.
        assertEquals(listOf("Leadership"), register.registerValues["Interests"])

        // Next waits for a valid email address, and an address made invalid takes it away again
        val username = shownView<EditText>(home, R.id.username)
        username.setText("cat@demo.learn.test")
        shownView<EditText>(home, R.id.password).setText("Cat-pass1")
        shownView<Switch>(home, R.id.agree_switch).isChecked = true
        val next = shownView<View>(home, R.id.nextbtn)
        // A valid email, a password that meets the rules and the agreement together enable Next.
        assertTrue(next.isEnabled)
        username.setText("cat@")
        assertFalse(next.isEnabled)
        shownView<Switch>(home, R.id.agree_switch).isChecked = false
        shownView<Switch>(home, R.id.agree_switch).isChecked = true
        // Turning the agreement off and on again does not bring Next back while the username is
        // not a valid address.
        assertFalse(next.isEnabled)
    }

    @Test
    fun thePostcodeSearchOfTheRegisterMapFillsTheFieldOrSaysNotFound() {
        val home = registerScreen()
        val postcode = field(home, "Postcode")
        postcode.requestFocus()
        AppRun.idleUntil("the map dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val map = ShadowDialog.getLatestDialog()
        // The server is expected not to know this postcode, so an alert becomes the latest dialog.
        map.findViewById<EditText>(R.id.postcode_txt).setText("zz9 9zz")
        map.findViewById<View>(R.id.search_btn).performClick()
        // The alert is detected by dialog identity: any dialog other than the map ends the wait.
        AppRun.idleUntil("the not-found alert") { ShadowDialog.getLatestDialog() != map }
        ShadowDialog.getLatestDialog().dismiss()
        map.findViewById<EditText>(R.id.postcode_txt).setText("sw1a1aa")
        map.findViewById<View>(R.id.search_btn).performClick()
        // Lower-case, unspaced input is expected to fill the field in the spaced, upper-case form
        // of the server's result.
        AppRun.idleUntil("the postcode") { postcode.text.toString() == "SW1A 1AA" }
    }

    /** Ann's profile screen, opened from the account screen. */
    private fun profileScreen(): HomeActivity {
        // Signed in, the user button opens the account screen instead of the login form.
        AppRun.signIn("ann", "Ann-pass1")
        val home = homeScreen()
        (AppRun.shown(home) as HomeViewFragment).onClickUser()
        awaitDestination(home, R.id.logoutDialogFragment)
        shownView<View>(home, R.id.user_holder).performClick()
        awaitDestination(home, R.id.profileFragment2)
        return home
    }

    @Test
    fun theAccountScreenOpensTheProfileWhoseEditsReachTheServerAndTheStoreOrShowWhyNot() {
        // The department is set on the server before the screen opens, so the spinner starts on
        // it.
        server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile").addProperty("department", "Support")
        val home = profileScreen()
        assertEquals("Ann Archer", shownView<TextView>(home, R.id.name_txt).text.toString())
        // Pulled down, the profile is fetched again
        server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile").addProperty("surname", "Archer-Bell")
        // The surname is changed on the server first, so the new name can only come from a
        // refetch.
        HomeTest.refresh(shownView(home, R.id.swipeRefresh))
        AppRun.idleUntil("the new name") { shownView<TextView>(home, R.id.name_txt).text.toString() == "Ann Archer-Bell" }
        shownView<View>(home, R.id.edit_btn).performClick()
        awaitDestination(home, R.id.editProfileFragment)
        val number = field(home, "Employee number")
        number.setText("AA2002")
        // The edit is sent when the field loses focus, so the test calls the listener with
        // hasFocus false.
        number.onFocusChangeListener.onFocusChange(number, false)
        AppRun.idleUntil("the update") {
            server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile")["employeeNumber"].asString == "AA2002"
        }
        // The store takes it once the server's answer is in
        AppRun.idleUntil("the stored update") { AppRun.app.userProfileService.getUserProfileFromRealm()!!.profile["employeeNumber"] == "AA2002" }

        // A choice, then one more of a multiple choice, picked in its dialog
        val sent = { name: String -> server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile")[name].toString() }
        // sent returns the JSON text of a profile value, so strings keep their quotes and arrays
        // their brackets.
        val rows = shownView<RecyclerView>(home, R.id.fields_list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // Opening the screen sends no choice: the spinner starts on the user's own
        assertEquals("Support", rows.first { it.tag == "Department" }.findViewById<Spinner>(R.id.choices_lst).selectedItem)
        // The server still holds "Support", so opening the screen did not send a different choice.
        assertEquals("\"Support\"", sent("department"))
        assertEquals("Support", rows.first { it.tag == "Department" }.findViewById<TextView>(R.id.choice_item_txt).text.toString())
        // setSelection(2, false) picks the third choice, expected to be "Engineering", without
        // animation.
        rows.first { it.tag == "Department" }.findViewById<Spinner>(R.id.choices_lst).setSelection(2, false)
        AppRun.idleUntil("the choice") { sent("department") == "\"Engineering\"" }
        rows.first { it.findViewById<View>(R.id.selected_values) != null }.performClick()
        val choices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.values_list)
        HomeTest.layOut(choices)
        // The box at index 2 is expected to join the profile's existing choices, giving the
        // three-entry array checked below.
        choices.getChildAt(2).findViewById<android.widget.CheckBox>(R.id.checkBox).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okay_btn).performClick()
        AppRun.idleUntil("the choices") { sent("interests") == "[\"Leadership\",\"Safety\",\"Compliance\"]" }
        // Opened again, the dialog starts on the choice just made
        rows.first { it.findViewById<View>(R.id.selected_values) != null }.performClick()
        val again = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.values_list)
        HomeTest.layOut(again)
        // The reopened dialog starts with box 2 checked; cancelling it leaves what was sent.
        assertTrue(again.getChildAt(2).findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_btn).performClick()

        // The postcode field's map dialog looks up where the device is, and closing it sends the place
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(AppRun.app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.4809; longitude = -2.2425 })
        val postcode = field(home, "Postcode")
        postcode.requestFocus()
        // With a location known and the seeded postcodes in place, the lookup fills the field with
        // the place's postcode.
        AppRun.idleUntil("the postcode of the place") { postcode.text.toString() == "M1 1AE" }
        // Closing the map dialog is what sends the place; the server is expected to record its
        // district.
        ShadowDialog.getLatestDialog().dismiss()
        AppRun.idleUntil("the place sent") {
            server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile")["geoAdmin_district"]?.asString == "Manchester"
        }

        // An update that cannot reach the server shows why, and one the server refuses too; neither changes the profile
        val papi = AppRun.app.services["papi"]!!
        // An unreachable address makes the update fail; the result screen is expected to show the
        // ConnectException.
        AppRun.app.services["papi"] = "localhost:1"
        number.setText("AA3003")
        number.onFocusChangeListener.onFocusChange(number, false)
        awaitDestination(home, R.id.resultRegisterFragment)
        assertTrue(shownView<TextView>(home, R.id.error_txt).text.contains("ConnectException"))
        // Restored before the next step, so the refused update reaches the server.
        AppRun.app.services["papi"] = papi
        home.navController!!.popBackStack()
        awaitDestination(home, R.id.editProfileFragment)
        val refused = field(home, "Employee number")
        // "12" is expected to be refused by the server's check of the employee number, and that
        // message is shown.
        refused.setText("12")
        refused.onFocusChangeListener.onFocusChange(refused, false)
        awaitDestination(home, R.id.resultRegisterFragment)
        assertTrue(shownView<TextView>(home, R.id.error_txt).text.contains("employeeNumber is not valid"))
        // Neither failed update reached the store; it still holds the value from the earlier
        // successful update.
        assertEquals("AA2002", AppRun.app.userProfileService.getUserProfileFromRealm()!!.profile["employeeNumber"])
    }

    /** Pulls the profile down and waits for the refresh to end. */
    private fun refreshed(home: HomeActivity) {
        val swipe = shownView<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(home, R.id.swipeRefresh)
        HomeTest.refresh(swipe)
        // Waits until the refresh indicator stops, whether the refresh succeeded or failed.
        AppRun.idleUntil("the refresh to end") { !swipe.isRefreshing }
    }

    @Test
    fun theProfileOpensWithoutFieldsEndsAFailedRefreshAndItsEditRowsKeepTheirOwnValues() {
        // The postcode is removed, so its edit row later shows an empty value.
        server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile").remove("postcode")
        // No fields loaded (their answer is one the app cannot read): the profile and its edit screen open without them,
        // and a refresh loads them
        val fields = server.state().remove("profileFields")
        // A plain string in place of the fields is an answer the app cannot read.
        server.state().addProperty("profileFields", "none")
        val home = profileScreen()
        val rows = { shownView<RecyclerView>(home, R.id.profile_fields).adapter!!.itemCount }
        assertEquals(0, rows())
        shownView<View>(home, R.id.edit_btn).performClick()
        awaitDestination(home, R.id.editProfileFragment)
        home.navController!!.popBackStack()
        awaitDestination(home, R.id.profileFragment2)
        server.state().add("profileFields", fields)
        refreshed(home)
        // Once the fields are restored, a refresh loads all six rows.
        assertEquals(6, rows())

        // One that cannot reach the server, or that the server refuses, ends and keeps the rows
        val papi = AppRun.app.services["papi"]!!
        // An unreachable server during a refresh leaves the six rows in place.
        AppRun.app.services["papi"] = "localhost:1"
        refreshed(home)
        assertEquals(6, rows())
        AppRun.app.services["papi"] = papi
        // With the profile removed, the server refuses; the rows stay at six, and the profile is
        // added back afterwards.
        val ann = server.state().getAsJsonObject("profiles").remove("ann")
        refreshed(home)
        assertEquals(6, rows())
        server.state().getAsJsonObject("profiles").add("ann", ann)

        // Left before the answers arrive, the screen is gone and the app goes on
        HomeTest.refresh(shownView(home, R.id.swipeRefresh))
        // Leaving at once means the refresh's answers arrive after the profile screen has gone.
        home.navController!!.popBackStack()
        val end = System.currentTimeMillis() + 2000
        // Two seconds of wall-clock idling give the late answers time to arrive.
        AppRun.idleUntil("the answers") { System.currentTimeMillis() > end }
        // The app is still on the account screen after the late answers.
        awaitDestination(home, R.id.logoutDialogFragment)

        // On the edit screen, rows scrolled down and up show their own values, after the checks of what they showed before
        shownView<View>(home, R.id.user_holder).performClick()
        awaitDestination(home, R.id.profileFragment2)
        shownView<View>(home, R.id.edit_btn).performClick()
        awaitDestination(home, R.id.editProfileFragment)
        val list = shownView<RecyclerView>(home, R.id.fields_list)
        AppRun.idleUntil("the fields") { (list.adapter?.itemCount ?: 0) > 0 }
        HomeTest.layOut(list)
        for (position in listOf(5, 0, 5, 0)) scroll(list, position)
        // One and a half seconds let the fields' checks, started while the rows showed other
        // values, finish before the rows are read.
        val checked = System.currentTimeMillis() + 1500
        AppRun.idleUntil("the checks") { System.currentTimeMillis() > checked }
        HomeTest.layOut(list)
        // Each laid-out row shows its own profile value with no error; the postcode is blank
        // because it was removed from the profile.
        assertEquals(listOf(Triple("First name", "Ann", null), Triple("Last name", "Archer", null), Triple("Employee number", "AA1001", null), Triple("Postcode", "", null)),
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextInputLayout>(R.id.fieldLayout) }
                .map { Triple(it.hint, it.editText!!.text.toString(), it.error) })
        // Where the device is has no postcode near: the field stays empty
        placeWithoutPostcodes()
        lookUpThePlace(field(home, "Postcode"))
        assertEquals("", field(home, "Postcode").text.toString())
        // A choice the system reports without its view is sent
        val department = (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == "Department" }.findViewById<Spinner>(R.id.choices_lst)
        // Position 2 of the department choices is expected to be "Engineering", which the server
        // must receive.
        department.onItemSelectedListener!!.onItemSelected(department, null, 2, 2L)
        AppRun.idleUntil("the choice") { server.state().getAsJsonObject("profiles").getAsJsonObject("ann").getAsJsonObject("profile")["department"].asString == "Engineering" }
    }

    @Test
    fun theAccountScreensListAndStorageButtonsReachTheirScreensAndDoneGoesBack() {
        AppRun.signIn("ann", "Ann-pass1")
        val home = homeScreen()
        (AppRun.shown(home) as HomeViewFragment).onClickUser()
        // The bookmarks and likes buttons open the same screen; its "pref" argument says which
        // list it shows.
        for ((button, pref) in listOf(R.id.bookmarkBtn to "bookmarks", R.id.likesBtn to "likes")) {
            awaitDestination(home, R.id.logoutDialogFragment)
            shownView<View>(home, button).performClick()
            awaitDestination(home, R.id.bookmarkFragment)
            assertEquals(pref, AppRun.shown(home).requireArguments().getString("pref"))
            // Each pass pops back to the account screen before the next button is tapped.
            home.navController!!.popBackStack()
        }
        awaitDestination(home, R.id.logoutDialogFragment)
        shownView<View>(home, R.id.manage_storate_btn).performClick()
        // The storage button starts a separate activity, so the test checks the intent the shadow
        // recorded.
        assertEquals(ManageStorageActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        shownView<View>(home, R.id.done_btn).performClick()
        // Done returns to the home fragment.
        awaitDestination(home, R.id.home_fragment_nav)
    }

    @Test
    fun biometricUnlockAsksFirstThenKeepsTheContentBehindThePrompt() {
        // The showBio scope flag, a secure keyguard and the biometric permission are all set
        // before the home screen starts.
        server.state().getAsJsonObject("scope").addProperty("showBio", true)
        AppRun.signIn("ann", "Ann-pass1")
        shadowOf(AppRun.app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        val home = AppRun.startHome()
        AppRun.idleUntil("the allow dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val content = home.findViewById<View>(R.id.container)
        // The content stays invisible while the allow dialog is showing.
        assertEquals(View.INVISIBLE, content.visibility)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idleUntil("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertEquals(View.INVISIBLE, content.visibility)
        // Only a successful authentication makes the content visible.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppRun.idleUntil("the content") { content.visibility == View.VISIBLE }

        // reset clears the shadow's prompt, so the next wait can only be ended by a new prompt.
        ShadowBiometricPrompt.reset()
        val again = AppRun.startHome()
        // The second start is expected to go straight to the prompt, with no allow dialog
        // answered.
        AppRun.idleUntil("the prompt again") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.container).visibility)
        // A lockout error leaves the content invisible.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked")
        AppRun.idleUntil("the content hidden") { again.findViewById<View>(R.id.container).visibility == View.INVISIBLE }
    }

    /** Taps the row of a list that shows the text. */
    private fun tapRow(home: HomeActivity, list: Int, text: String) {
        val rows = shownView<RecyclerView>(home, list)
        HomeTest.layOut(rows)
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // first throws if none match.
        rows.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
    }

    @Test
    fun bundleDocumentsOpenByTheirKind() {
        val home = homeScreen()
        (AppRun.shown(home) as HomeViewFragment).onClickUser()
        awaitDestination(home, R.id.formsLoginFragment)
        tapRow(home, R.id.login_legal_list, "Terms of use")
        // Signed out, a legal row starts an activity whose URL extra ends in that document's
        // folder and file name.
        assertTrue(shadowOf(home).nextStartedActivity.getStringExtra("URL")!!.endsWith("legal-info/Terms of use/terms.html"))

        AppRun.signIn("ann", "Ann-pass1")
        val signedIn = homeScreen()
        (AppRun.shown(signedIn) as HomeViewFragment).onClickUser()
        awaitDestination(signedIn, R.id.logoutDialogFragment)
        tapRow(signedIn, R.id.config_list, "Contact us")
        val mail = shadowOf(signedIn).nextStartedActivity
        // The "Contact us" row starts a SENDTO intent with a mailto address.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)

        // The folder under filesDir that openConfig("user-info", "Guide") reads.
        val guide = File(AppRun.app.filesDir, "user-info/Guide").apply { mkdirs() }
        // With a .pdf file in the folder, openConfig starts PDFViewer.
        File(guide, "guide.pdf").writeText("%PDF-1.4")
        signedIn.loginController.openConfig("user-info", "Guide")
        assertEquals(PDFViewer::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
        File(guide, "guide.pdf").delete()
        // With only a .link file left, openConfig is expected to open the link, without its
        // trailing newline, through a document-viewer URL.
        File(guide, "guide.link").writeText("https://docs.example/guide.pdf\n")
        signedIn.loginController.openConfig("user-info", "Guide")
        assertEquals("https://docs.google.com/viewer?url=https://docs.example/guide.pdf", shadowOf(signedIn).nextStartedActivity.getStringExtra("URL"))
    }

    @Test
    fun aProfileMissingMandatoryFieldsIsSentToTheEditScreen() {
        // The second seeded user's profile lacks mandatory fields, so a dialog is shown once the
        // home screen opens.
        AppRun.signIn("ben", "Ben-pass1")
        val home = homeScreen()
        AppRun.idleUntil("the prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        awaitDestination(home, R.id.editProfileFragment)
    }
}
