/*
 * Shows a task's comments in a RecyclerView, followed by one extra row for writing a new comment.
 * getItemCount reports one row per TaskComment plus that trailing row. getItemViewType marks the
 * trailing row with type 3, so onCreateViewHolder inflates the add-comment layout for it and a
 * comment layout for every other row. onBindViewHolder fills comment rows with the name, the
 * formatted timestamp, the text and an avatar loaded through Picasso. It also wires the trailing
 * row's send button to pass the typed text to the CommentsFragment.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.TaskComment
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.CommentsFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Adapter for viewing all the comments.
 */
class CommentAdaptor(private val taskComment: ArrayList<TaskComment>, private val context: Context, val fragment: CommentsFragment) : RecyclerView.Adapter<CommentAdaptor.ViewHolder>() {

    /**
     * Looks up the four comment-row views once per inflated view, so binding reuses them instead
     * of searching the layout again.
     */
    class ViewHolder(val contentView: View, needs: Boolean) : RecyclerView.ViewHolder(contentView) {
        val comment: TextView = contentView.findViewById(R.id.comment_txt) as TextView
        val name: TextView = contentView.findViewById(R.id.name_txt) as TextView
        val date: TextView = contentView.findViewById(R.id.date_txt) as TextView
        val image: CircleImageView = contentView.findViewById(R.id.user_img) as CircleImageView
    }

    /**
     * returns view type of the comment.
     */
    override fun getItemViewType(position: Int): Int {
        val application = (context as HomeActivity).application
        (application as AgyliaApplication).userProfileService.getUserUID()
        // The position equal to taskComment.size is the extra row after the last comment. With 3
        // comments, positions 0–2 get type 0 and position 3 gets type 3.
        return if (position == taskComment.size) 3 else 0
    }

    /**
     * inflates the comment view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var current = false
        val view: View
        // Type 0 is what getItemViewType returns for every comment row; type 3 selects the input
        // row.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item_user, parent, false)
            current = true
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.add_comment_layout, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false)
            current = true
        }


        return ViewHolder(view, current)
    }

    /**
     * load the view with data.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Uses the same split as getItemViewType: positions below taskComment.size are comments,
        // and the one remaining position is the input row.
        if (position <= taskComment.size - 1) {
            val name: TextView
            val date: TextView
            val comment: TextView
            val image: CircleImageView
            comment = holder.comment
            name = holder.name
            date = holder.date
            image = holder.image
            val avatarService = AvatarService()
            // The avatar URL is built from the commenter's mail and the image view's current
            // height. Picasso then scales the download to 64x64 pixels.
            val url = avatarService.getProfileImageURL(taskComment[position].mail, image.height)
            Picasso.get()
                    .load(url)
                    .resize(64, 64)
                    .into(image)
            val datetime = getDateTime(taskComment[position].timestamp)
            name.setText(taskComment[position].commenterName)
            date.setText(datetime)
            comment.setText(taskComment[position].comment)
        } else {
            // The text is read when the button is tapped, not at bind time, and is passed to the
            // fragment. The field is then cleared for the next comment.
            holder.contentView.findViewById<TextView>(R.id.send_btn).setOnClickListener {
                val comment = holder.contentView.findViewById<TextView>(R.id.edittxt).editableText.toString()
                fragment.addComment(comment)
                holder.contentView.findViewById<TextView>(R.id.edittxt).editableText.clear()
            }
        }

    }

    /**
     * Parses a UTC timestamp shaped yyyy-MM-dd'T'HH:mm:ss'Z' and returns "dd-MMM-yyyy at HH:mm" in
     * the device's default time zone. An empty string returns "". Any other string that does not
     * match makes parse throw ParseException.
     */
    private fun getDateTime(time: String): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeZone = TimeZone.getTimeZone("UTC")
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        df.timeZone = timeZone
        df.format(Date())
        if (time.length > 0) {
            val commentDate = df.parse(time)
            val dt = df.parse(time)
            val commentTime = SimpleDateFormat("HH:mm").format(dt)
            return android.text.format.DateFormat.format("dd-MMM-yyyy", commentDate).toString() + " at " + commentTime
        }
        return ""
    }

    /**
     * returns the count of the comments.
     */
    override fun getItemCount(): Int {
        // Counts one row more than there are comments to hold the input row, so an empty list
        // still shows the input.
        return taskComment.size + 1
    }
}
