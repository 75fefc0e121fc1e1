/*
 * Shows one collapsible section per ApprovalsHeader, each with its own nested list of approvals.
 * The header titled "Pending" is bound to pendingList and every other header to resolvedList. The
 * holder builds a fresh RecAdapter over that list and shows or hides it according to header.open.
 * Tapping a section flips header.open and asks for a rebind, so the header objects themselves
 * carry the expanded state.
 */
package com.obvotec.agylia.agylia.approvals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R

class HeadersAdaptor(
    var act: BaseActivity,
    private val headers: Array<ApprovalsHeader>?,
    private val pendingList: ArrayList<Approval>,
    private  val resolvedList: ArrayList<Approval>
):
    RecyclerView.Adapter<HeadersAdaptor.HeaderViewHolder>() {

    /**
     * Holds the RecAdapter from the most recent bind of any row, because every holder writes to
     * this single adapter-level field.
     */
    var adapter: RecAdapter? = null

    inner class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.item_title)
        private val subItem: View = itemView.findViewById(R.id.sub_item)
        private val list: RecyclerView = itemView.findViewById(R.id.approvals_lst)

        /**
         * A new RecAdapter and LinearLayoutManager are made on every bind, so a recycled holder
         * never keeps the previous section's list.
         */
        fun bind(header: ApprovalsHeader, approvals: ArrayList<Approval>) {

            adapter = RecAdapter(act, approvals)

            list.layoutManager = LinearLayoutManager(act)

            list.adapter = adapter

            title.text = header.title

            if (header.open) {

                list.visibility = View.VISIBLE
                subItem.visibility = View.VISIBLE

            } else {

                // GONE takes the list out of layout so a closed section collapses, while the sub
                // item only goes INVISIBLE and keeps its space.
                list.visibility = View.GONE
                subItem.visibility = View.INVISIBLE

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.approval_header_item_layout, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        val header = headers!![position]

        // Only the exact title "Pending" selects pendingList; a header titled "Resolved", or any
        // other title, shows resolvedList.
        if (header.title == "Pending") {
            holder.bind(header, pendingList)
        } else {
            holder.bind(header, resolvedList)
        }

        // A closed header shows the add icon at the title's end and an open one shows the remove
        // icon.
        if (!header.open) {
            val drawable = act.resources.getDrawable(R.drawable.outline_add_24)
            holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        } else {
            val drawable = act.resources.getDrawable(R.drawable.outline_remove_24)
            holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }

        // The rebind requested here sees header.open after it is flipped below, so that pass shows
        // or hides the list; the icon is set here too so it changes straight away.
        holder.itemView.setOnClickListener {
            notifyItemChanged(position)

            header.open = !header.open

            if (!header.open) {
                val drawable = act.resources.getDrawable(R.drawable.outline_add_24)
                holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            } else {
                val drawable = act.resources.getDrawable(R.drawable.outline_remove_24)
                holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }


        }
    }

    override fun getItemCount(): Int {
        return headers?.size ?: 0
    }


}
