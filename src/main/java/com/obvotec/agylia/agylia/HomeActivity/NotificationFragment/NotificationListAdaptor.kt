/*
 * Binds each StoredNotification to a row showing its message and date. Unread rows show black text
 * with a primary-color date, read rows are grey, and the date's link icon appears only when
 * contentRef is set. Tapping a row marks it read in Realm, stores it and greys it at once. It then
 * opens the referenced item through HomeActivity, if there is one, and cancels the system
 * notification with the same id. The list belongs to NotificationFragment, which refills it and
 * triggers redraws.
 */
package com.obvotec.agylia.agylia.HomeActivity.NotificationFragment

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R

import java.util.ArrayList

internal class NotificationListAdaptor constructor(private val notifications: ArrayList<StoredNotification>,
                                                  private val context: Context) :
                            RecyclerView.Adapter<NotificationListAdaptor.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListAdaptor.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.notification_item_layout, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: NotificationListAdaptor.ViewHolder, position: Int) {
        val txtView = holder.textView
        txtView.text = notifications[position].message
        holder.dateView.text = notifications[position].date

        // Both branches set both colors, because a recycled row still carries the colors of the
        // row it last showed.
        if (!notifications[position].read) {
            holder.textView.setTextColor(Color.BLACK)
            holder.dateView.setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            holder.textView.setTextColor(context.resources.getColor(R.color.materialGrey400))
            holder.dateView.setTextColor(context.resources.getColor(R.color.materialGrey400))
        }

        // Without a contentRef, the date loses its compound drawable; with one, it shows the
        // layout's again, as a recycled row may have lost it.
        if (notifications[position].contentRef.isEmpty()) {
            holder.dateView.setCompoundDrawables(null,null,null,null)
        } else {
            holder.dateView.setCompoundDrawables(holder.linkIcons[0], holder.linkIcons[1], holder.linkIcons[2], holder.linkIcons[3])
        }

        // The listener reads from the list by the position captured when the row was bound. The
        // context must be a BaseActivity for Realm and, when contentRef is set, a HomeActivity.
        holder.parent.setOnClickListener {
            // mark as read
            val realmDB = (context as BaseActivity).realmDB
            // The read flag is set inside a Realm write transaction, and storeNotification is
            // called only after that.
            realmDB!!.realm.executeTransaction {
                notifications[position].read = true
            }
            realmDB.storeNotification(notifications[position])
            // The row is greyed right away, so it looks read without waiting for a rebind.
            txtView.setTextColor(context.resources.getColor(R.color.materialGrey400))
            holder.dateView.setTextColor(context.resources.getColor(R.color.materialGrey400))

            if (notifications[position].contentRef.isNotEmpty()) {
                (context as HomeActivity).openItemFromNotification(notifications[position].contentRef)
            }

            // Cancelling by the stored id removes the matching status-bar notification.
            val manager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notifications[position].id)
        }
    }

    internal class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById(R.id.notification_txt) as TextView
        val dateView = view.findViewById(R.id.date_txt) as TextView
        /**
         * These are captured once, when the holder is made from the fresh layout and before any
         * bind can clear them, so they can be restored later; the array order is left, top, right,
         * bottom.
         */
        val linkIcons = dateView.compoundDrawables
        var parent = view
    }
}
