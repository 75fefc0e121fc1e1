/*
 * Shows a single placeholder row in a tile's item list when the tile has no items. The adapter
 * reports exactly one row, inflates the empty-tile layout for it, fills its text from a string
 * resource and passes the text view to the activity's translateView.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.R

class EmptyTileAdaptor(
    val context: Context,
    val fragment: Fragment?,
    tile: HomeTile
) : RecyclerView.Adapter<EmptyTileAdaptor.ViewHolder>() {
    val tile: HomeTile = tile

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_tile_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Casting context to BaseActivity requires the adapter to be built with a BaseActivity
        // context, and the non-null assertion throws if the application config is not loaded yet.
        val config = (context as BaseActivity).agyliaApplication.applicationConfig!!
        val emptyLabel: String = config.empty
        // The text starts from the string resource and is then handed to translateView on the same
        // activity.
        holder.contentDescription.text = context.resources.getText(R.string.empty) as String
        context.translateView(holder.contentDescription)
    }

    override fun getItemCount(): Int {
        // Always one row, so the list shows exactly one placeholder entry.
        return 1
    }

    class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val contentDescription: TextView = contentView.findViewById(R.id.content_description)
    }

}
