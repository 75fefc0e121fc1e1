/*
 * Lists approvals as rows with title, content type, user name, a UTC date and a status icon. A tap
 * depends on approval.status: approved and rejected items that have a content_ref open their
 * comments through act's loginController. Pending items open a popup menu that can show comments
 * or start a reject or approve comment. act must be non-null whenever a row or menu item is
 * tapped.
 */
package com.obvotec.agylia.agylia.approvals

import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * If list is null, getItemCount reports no rows.
 */
class RecAdapter( var act: BaseActivity?, private val list: List<Approval>?):
    RecyclerView.Adapter<RecAdapter.RecViewHolder>() {


     inner class RecViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.item_title)
        private val type: TextView = itemView.findViewById(R.id.item_type_txt)
        private val user: TextView = itemView.findViewById(R.id.item_user_txt)
        private val date: TextView = itemView.findViewById(R.id.item_date_txt)
        private val view = itemView

         fun bind(approval: Approval) {
             title.text = approval.title
             type.text = approval.content_type
             user.text = approval.user_name

             // Formatting in UTC keeps the shown day the same whatever the device zone is. The
             // pattern gives a full weekday name, a two-digit day, a full month name and a
             // four-digit year in the default locale.
             val utc = TimeZone.getTimeZone("UTC")


             val sdf = SimpleDateFormat("EEEE, dd MMMM yyyy")
             sdf.timeZone = utc
             val finalDate = sdf.format(approval.date)

             date.text = finalDate

             val parent = view.findViewById<View>(R.id.parent)

             // Any status other than the three strings below does nothing on tap. An approved or
             // rejected item with a null content_ref also does nothing.
             parent.setOnClickListener {
                 when(approval.status) {
                     "Approved" -> {
                         if (approval.content_ref != null) {
                             act!!.loginController.showApprovalComments(approval)
                         }
                     }
                     "Pending" -> {

                         showPopup(itemView, approval)

                     }
                     "Rejected" -> {
                         if (approval.content_ref != null) {
                             act!!.loginController.showApprovalComments(approval)
                         }
                     }

                 }
             }

             // Pending rows show no icon and rejected rows show the highlight-off icon. Every
             // other status, unknown ones included, shows the check-circle icon.
             if (approval.status == "Pending") {
                 title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
             } else if (approval.status == "Rejected") {
                 title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_highlight_off_24, 0)
             } else {
                 title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_check_circle_outline_24, 0)
             }
         }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewItem = inflater.inflate(R.layout.approval_item_layout, parent, false)
        return RecViewHolder(viewItem)
    }

    override fun onBindViewHolder(holder: RecViewHolder, position: Int) {
        holder.bind(list!![position])
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    /**
     * Both act and v must be non-null, and the popup is anchored to the tapped row's view.
     */
    fun showPopup(v: View?, approval: Approval) {

        val menu = PopupMenu(act!!, v!!)

        val inflater: MenuInflater = menu.menuInflater
        inflater.inflate(R.menu.approval_menu, menu.menu)


        menu.show()

        // The listener is attached after show() and is only consulted once the user picks an item.
        // Items are matched by their string form against "Comments", "Reject" and "Accept". The
        // last two pass "reject" or "approve" as the action.
        menu.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.toString()) {
                    "Comments" -> {
                        if (approval.content_ref != null) {
                            act!!.loginController.showApprovalComments(approval)
                        }
                    }
                    "Reject" -> act!!.loginController.showAddApprovalComments(approval, "reject")
                    "Accept" -> act!!.loginController.showAddApprovalComments(approval, "approve")

                }
                // Returning true marks every click as handled, even one that matched none of the
                // names.
                return true
            }

        })

    }


}
