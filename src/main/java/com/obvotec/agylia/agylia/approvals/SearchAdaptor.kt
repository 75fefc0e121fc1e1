/*
 * Reuses the header layout to show search results as one always-expanded section. Only a header
 * titled exactly "Search" is bound, to searchList through a fresh RecAdapter. Rows for any other
 * header are left as inflated or recycled.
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

class SearchAdaptor(var act: BaseActivity, private val headers: Array<ApprovalsHeader>?, val searchList: ArrayList<Approval>):
    RecyclerView.Adapter<SearchAdaptor.HeaderViewHolder>() {


    inner class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.item_title)
        private val subItem: View = itemView.findViewById(R.id.sub_item)
        private val list: RecyclerView = itemView.findViewById(R.id.approvals_lst)
        /**
         * Unlike HeadersAdaptor, each holder keeps its own RecAdapter, which is replaced on every
         * bind.
         */
        var adapter: RecAdapter? = null

        fun bind(header: ApprovalsHeader, approvals: ArrayList<Approval>) {

            adapter = RecAdapter(act, approvals)

            list.layoutManager = LinearLayoutManager(act)

            list.adapter = adapter

            title.text = header.title

            // The title is INVISIBLE rather than GONE, so it keeps its space above the
            // always-visible list.
            title.visibility = View.INVISIBLE
            list.visibility = View.VISIBLE
            subItem.visibility = View.VISIBLE

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.approval_header_item_layout, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // headers is assumed non-null here, since getItemCount reports no rows when it is null.
        val header = headers!![position]

        if (header.title == "Search"){
            holder.bind(header, searchList)
        }
    }

    /**
     * Counts headers, not search results; the results are counted by the nested RecAdapter.
     */
    override fun getItemCount(): Int {
        return headers?.size ?: 0
    }
    

}
