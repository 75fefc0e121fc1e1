/*
 * Binds a list of ApprovalComment items to rows of approval_comment_item_layout, one row per item,
 * showing the commenter's name, the comment text and its date. The adapter keeps the caller's list
 * itself, so the item count follows that list and the caller must notify the adapter after
 * changing it.
 */
package com.obvotec.agylia.agylia.approvals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R

import java.text.SimpleDateFormat
import java.util.TimeZone

class CommentsAdaptor
     internal constructor(var act: BaseActivity, private val approvals: ArrayList<ApprovalComment>) :
    RecyclerView.Adapter<CommentsAdaptor.HeaderViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
         val rootView = LayoutInflater.from(parent.context).inflate(R.layout.approval_comment_item_layout, parent, false)
        return HeaderViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind(approvals[position])
     }

    override fun getItemCount(): Int {
        return approvals.size
    }






    // Looks up the three text views once per row view; RecyclerView then reuses the holder for
    // other positions through bind.
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val user = itemView.findViewById<TextView>(R.id.user_txt)
        private val comment = itemView.findViewById<TextView>(R.id.comment_txt)
        private val date = itemView.findViewById<TextView>(R.id.date_txt)

        fun bind(approvalComment: ApprovalComment) {
            user.text = approvalComment.commenter_name

            comment.text = approvalComment.value

            // The pattern gives the weekday name, a two-digit day, the full month name and a
            // four-digit year, with names in the device's default locale. Formatting in UTC shows
            // the UTC calendar day rather than the day in the device's zone.
            val format = SimpleDateFormat("EEEE, dd MMMM yyyy")
            val utcZone  = TimeZone.getTimeZone("UTC")
            format.timeZone = utcZone

            val formattedDate = format.format(approvalComment.date)

            date.text = formattedDate


        }


    }


}
