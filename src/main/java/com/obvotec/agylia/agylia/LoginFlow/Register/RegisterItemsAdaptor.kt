package com.obvotec.agylia.agylia.LoginFlow.Register

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.R

/**
 * Shows one tappable row per string in items.
 */
class RegisterItemsAdaptor constructor(loginController: LoginController, items : ArrayList<String>) : RecyclerView.Adapter<RegisterItemsAdaptor.ViewHolder>() {
    internal var loginController = loginController
    internal var items: ArrayList<String> = ArrayList()

    init {
        // This keeps the caller's list itself, not a copy.
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.register_item_button_layout, parent, false)

        return ViewHolder((v))
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.itemTitle.setOnClickListener {
            // The position is captured at bind time, and the list is read when the row is tapped.
            val item = items[position]
            // Uses the same legal-info folder that order.txt is read from.
            loginController.openConfig("legal-info", item)
        }
        holder.itemTitle.text = items[position]
    }
    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = items.size
    class ViewHolder (v: View) : RecyclerView.ViewHolder(v) {
        var itemTitle : TextView = v.findViewById(R.id.item_txt)
    }
}
