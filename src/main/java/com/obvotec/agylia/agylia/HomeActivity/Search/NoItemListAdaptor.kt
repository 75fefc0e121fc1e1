/*
 * Shows a single placeholder row when a search finds nothing. onCreateViewHolder inflates the
 * empty-search layout. onBindViewHolder sets its message from the application config's
 * searchResultText, falling back to the no_search_results string, and then translates it.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.R

class NoItemListAdaptor(private val context: Context) : RecyclerView.Adapter<NoItemListAdaptor.ViewHolder>() {

    class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val contentDescription: TranslatedTextView = contentView.findViewById<View>(R.id.content_description) as TranslatedTextView
    }


    /**
     * Gets which type of view is being displayed.
     */
    override fun getItemViewType(position: Int): Int {
        // The default returns the same type for every position, so only one layout is used.
        return super.getItemViewType(position)
    }

    /**
     * Inflates the empty search layout
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoItemListAdaptor.ViewHolder {
        var v: View? = null

        v = LayoutInflater.from(parent.context).inflate(R.layout.empty_search_layout, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: NoItemListAdaptor.ViewHolder, position: Int) {
        // Requires the context to be a BaseActivity with a loaded applicationConfig. Otherwise the
        // cast or the !! throws.
        val applicationConfig: ApplicationConfig = (context as BaseActivity).agyliaApplication.applicationConfig!!
        val text = applicationConfig.searchResultText ?: context.resources.getText(R.string.no_search_results)
        val contentDescription = holder.contentDescription
        contentDescription.text = text as String
        // Translation runs after the text is set, so it works on the configured or fallback
        // message.
        contentDescription.translate()

    }

    /**
     * Gets the number of items to be viewed
     */
    override fun getItemCount(): Int {
        // Always reports exactly one row, whatever the search returned.
        return 1
    }

}
