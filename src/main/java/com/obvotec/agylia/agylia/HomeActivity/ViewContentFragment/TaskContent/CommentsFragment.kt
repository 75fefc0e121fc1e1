/*
 * Shows a task's comments in a RecyclerView and posts new ones. onCreateView hands
 * taskItem.comments itself to CommentAdaptor, so that list is shared: addComment builds a
 * TaskComment from the stored user profile with a UTC timestamp, sends it with PAPIEndpoint, and
 * only on a successful reply appends it to the same list and tells the adaptor one row was
 * inserted at the end. A failed or rejected post shows a toast and leaves the list as it was.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskComment
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.Search.CommentAdaptor
import com.obvotec.agylia.agylia.databinding.TaskCommentsLayoutBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The comments on a task, oldest first, with a row to add one.
 */
class CommentsFragment(var item: CatalogueItem = CatalogueItem(), var taskItem: TaskItem = TaskItem()) : Fragment() {
    private var adaptor: CommentAdaptor? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TaskCommentsLayoutBinding.inflate(inflater, container, false)
        adaptor = CommentAdaptor(taskItem.comments, requireActivity(), this)
        binding.commentsLst.layoutManager = LinearLayoutManager(context)
        binding.commentsLst.adapter = adaptor
        return binding.root
    }

    /**
     * Posts the comment under the signed-in user's name; it joins the list once the platform has it.
     */
    fun addComment(comment: String) {
        if (comment.isBlank()) return
        val activity = activity as BaseActivity
        val user = activity.getUserProfileFromRealm()!!
        // UTC with a literal Z, e.g. 14:05:09 local time in UTC+1 gives a time part of 13:05:09Z.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val taskComment = TaskComment()
        taskComment.mail = user.email
        taskComment.commenterName = user.name
        taskComment.timestamp = format.format(Date())
        taskComment.comment = comment
        PAPIEndpoint(activity.agyliaApplication).addTaskComment(item.id, user.ref, taskComment, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if (response.isSuccessful) {
                    taskItem.comments.add(taskComment)
                    // The comment was appended last, so its position is size minus one, e.g. 3
                    // comments before gives index 3.
                    adaptor?.notifyItemInserted(taskItem.comments.size - 1)
                } else {
                    failed()
                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                failed()
            }
        })
    }

    private fun failed() {
        // context is null once the fragment is detached, so a reply arriving after that shows no
        // toast.
        context?.let { Toast.makeText(it, "Failed to comment please try again", Toast.LENGTH_SHORT).show() }
    }
}
