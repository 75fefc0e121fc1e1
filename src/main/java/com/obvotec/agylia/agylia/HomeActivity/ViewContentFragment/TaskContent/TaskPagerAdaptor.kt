package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment

/**
 * The three pages of a task: its instructions, its comments and the learner's evidence.
 */
class TaskPagerAdaptor(fm: FragmentManager, private val item: CatalogueItem, private val taskItem: TaskItem,
                       private val taskFragment: TaskLandingFragment) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = arrayOf("Instructions", "Comments", "Evidence")

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> InstructionsFragment(item, taskItem, taskFragment)
        1 -> CommentsFragment(item, taskItem)
        else -> SubmitFragment(item, taskItem, taskFragment)
    }

    override fun getPageTitle(position: Int): CharSequence =
        (taskFragment.requireActivity() as BaseActivity).translateString(titles[position])

    /** The pages are made again from the task each time it is fetched, so none is kept to be restored. */
    override fun saveState(): Parcelable? = null
}
