/*
 * Tests the task landing page, whose ViewPager holds instructions, comments and evidence pages at
 * positions 0, 1 and 2, against the seeded item-task on the test server. page() opens the task
 * from a signed-in home, waits for the pager's adapter, turns to a position and returns the
 * landing fragment together with the first child fragment of the requested type. The tests then
 * act on views and check both the UI and the server's task JSON, which task() reads fresh on every
 * call. One test adds the landing fragment itself through newInstance and recreates the activity,
 * to check that the pager's pages come back.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.CommentsFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.InstructionsFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.SubmitFragment
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.signIn
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A task's instructions, comments and evidence. */
@RunWith(RobolectricTestRunner::class)
class TaskLandingTest {
    /**
     * The server's state is shared across a test; task() reads the live JSON, so assertions see
     * what the app sent.
     */
    private val server = AppRun.server()

    @After
    fun release() = AppRun.releasePicasso()

    /**
     * Returns the live tasks.item-task object, not a copy taken when the test starts.
     */
    private fun task(): JsonObject = server.state().getAsJsonObject("tasks").getAsJsonObject("item-task")

    /** The task's landing page with its pager filled, turned to the page. */
    private inline fun <reified T> page(position: Int): Pair<TaskLandingFragment, T> {
        // inline with reified T lets `it is T` check a child's type at run time, so one helper
        // serves all three pages.
        val home = AppRun.signedInHome()
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-task")!!, true)
        val landing = AppRun.shown(home) as TaskLandingFragment
        val pager = landing.requireView().findViewById<ViewPager>(R.id.pager)
        // The adapter stays null until the task has arrived; turning the pager before that would
        // have no pages to turn to.
        AppRun.idleUntil("the task") { pager.adapter != null }
        pager.currentItem = position
        // The pager can hold child fragments whose views are not yet made, so the wait requires a
        // view before requireView is used.
        AppRun.idleUntil("the page") { landing.childFragmentManager.fragments.any { it is T && it.view != null } }
        return landing to landing.childFragmentManager.fragments.first { it is T } as T
    }

    @Test
    fun theInstructionsShowTheTaskAndACommentJoinsTheList() {
        val (_, instructions) = page<InstructionsFragment>(0)
        val text = instructions.requireView().findViewById<TextView>(R.id.description_txt).text.toString()
        // The raw asterisk markers must not appear in the shown text; the text is passed as the
        // failure message.
        assertTrue(text, text.contains("Walk round your work area") && !text.contains("**"))
        // The seeded task has one attachment, and the button's label counts it.
        assertEquals("1 attachment", instructions.requireView().findViewById<TextView>(R.id.attachment_btn).text.toString())

        // The instructions page's parent is the landing fragment, which owns the pager and its
        // child fragments.
        val comments = (instructions.parentFragment as TaskLandingFragment).let { landing ->
            landing.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
            AppRun.idleUntil("the comments") { landing.childFragmentManager.fragments.any { it is CommentsFragment && it.view != null } }
            landing.childFragmentManager.fragments.first { it is CommentsFragment } as CommentsFragment
        }
        val list = comments.requireView().findViewById<RecyclerView>(R.id.comments_lst)
        // Position 1 is the add-comment row after the one seeded comment; once it is bound, both
        // rows can be read.
        AppRun.idleUntil("the rows") { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Remember to name the policy section for each hazard.",
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.comment_txt).text.toString())
        val add = list.findViewHolderForAdapterPosition(1)!!.itemView
        add.findViewById<EditText>(R.id.edittxt).setText("Two of them are by the door.")
        add.findViewById<TextView>(R.id.send_btn).performClick()
        // Three items are the two comments plus the add row, so the count rises only once the
        // server has accepted the comment and the list has reloaded.
        AppRun.idleUntil("the comment") { list.adapter!!.itemCount == 3 }
        // Index 1 of the server's comments array is the new comment, placed after the seeded one.
        assertEquals("Two of them are by the door.", task().getAsJsonArray("comments")[1].asJsonObject.get("comment").asString)
    }

    @Test
    fun theFactorysScreenShowsTheTaskAndItsPagesComeBackWhenTheScreenIsMadeAgain() {
        // Signs in and builds the activity directly, so the landing fragment can be added outside
        // navigation and the activity recreated.
        AppRun.signIn("ann", "Ann-pass1")
        AppRun.idleUntil("the profile") { AppRun.app.userProfileInfo != null }
        val controller = Robolectric.buildActivity(HomeActivity::class.java, AppRun.launch().second).setup()
        AppRun.idleUntil("the catalogue") { AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-task") != null }
        val made: Fragment = TaskLandingFragment.newInstance(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-task")!!.primaryKey)
        // commitNow adds the fragment at once, so its view exists before instructions() reads it.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, made).commitNow()
        instructions(made)

        // recreate destroys and remakes the activity; the restored fragment is looked up again,
        // since `made` belongs to the old one.
        controller.recreate()
        instructions(controller.get().supportFragmentManager.findFragmentById(android.R.id.content)!!)
    }

    /** The instructions page that the task screen's pager shows, once the task has come, shows the task. */
    private fun instructions(landing: Fragment) {
        val pager = landing.requireView().findViewById<ViewPager>(R.id.pager)
        AppRun.idleUntil("the task") { pager.adapter != null }
        // Only a laid-out instructions page is read, which skips one whose view exists but has not
        // been measured yet.
        AppRun.idleUntil("the instructions") { landing.childFragmentManager.fragments.any { it is InstructionsFragment && it.view?.isLaidOut == true } }
        val text = landing.childFragmentManager.fragments.first { it is InstructionsFragment && it.requireView().isLaidOut }.requireView().findViewById<TextView>(R.id.description_txt).text.toString()
        assertTrue(text, text.contains("Walk round your work area"))
    }

    @Test
    fun evidenceIsSavedThenSubmittedForApprovalAndThenClosed() {
        // Position 2 is the evidence page; its save and submit results show in the landing page's
        // status text.
        val (landing, submit) = page<SubmitFragment>(2)
        val view = submit.requireView()
        val status = landing.requireView().findViewById<TextView>(R.id.status_txt)
        view.findViewById<EditText>(R.id.msg_txt).setText("Boxes in the walkway.")
        // The seed's task is already attempted: the status is emptied so that only the save's answer fills it
        status.text = ""
        view.findViewById<TextView>(R.id.save_btn).performClick()
        // The status changes only when the save's answer arrives, which is why it was blanked
        // first.
        AppRun.idleUntil("the status") { status.text.toString() == "attempted" }
        // A save appends to the submission text's history on the server; the last entry holds the
        // new text.
        assertEquals("Boxes in the walkway.", task().getAsJsonObject("evidence").getAsJsonObject("u-ann")
            .getAsJsonObject("submission_text").getAsJsonArray("history").last().asJsonObject.get("text").asString)
        // After a save, submitting is allowed.
        assertTrue(view.findViewById<TextView>(R.id.sub_btn).isEnabled)

        view.findViewById<TextView>(R.id.sub_btn).performClick()
        AppRun.idleUntil("the submission") { status.text.toString() == "pendingApproval" }
        // Submitting writes the text to the submission's own text field, beside its history.
        assertEquals("Boxes in the walkway.", task().getAsJsonObject("evidence").getAsJsonObject("u-ann")
            .getAsJsonObject("submission_text").get("text").asString)
        // Once the status is pendingApproval, saving, submitting and editing are all disabled.
        assertFalse(view.findViewById<TextView>(R.id.save_btn).isEnabled || view.findViewById<TextView>(R.id.sub_btn).isEnabled
            || view.findViewById<EditText>(R.id.msg_txt).isEnabled)
    }
}
