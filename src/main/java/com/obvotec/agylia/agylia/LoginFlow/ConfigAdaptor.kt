/*
 * Lists the given labels, one row each, from user_info_button_layout. Tapping a row opens that
 * label's config under "user-info" through the LoginController, and each title is translated once
 * it has been set.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.R

internal class ConfigAdaptor(loginController: LoginController, items: ArrayList<String>) :
    RecyclerView.Adapter<ConfigAdaptor.ViewHolder>() {

    internal var loginController: LoginController
    internal var items = ArrayList<String>()

    init {
        this.loginController = loginController
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigAdaptor.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.user_info_button_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Translate on the UI thread
        holder.itemTitle.apply {
            // Posted, so the translation runs after the text = items[position] line below has set
            // the raw label, and translates that label rather than a recycled row's old text.
            post {
                holder.itemTitle.text = loginController.activity.translateString(holder.itemTitle.text.toString())
            }

            setOnClickListener {
                // Uses the position captured at bind time.
                loginController.openConfig("user-info", items[position])
            }
            text = items[position]
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    internal  class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var itemTitle: TextView

        init {
            itemTitle = v.findViewById(R.id.item_txt)
        }
    }

}
