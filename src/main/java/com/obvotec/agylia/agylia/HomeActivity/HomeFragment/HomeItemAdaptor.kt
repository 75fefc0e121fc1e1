/*
 * Builds the home screen as a vertical RecyclerView with a header, one entry per HomeItemRow, and
 * a footer that appears only when not logged in. getItemCount and getItemViewType agree on the
 * layout: position 0 is the header and position rows+1 is the footer, so row i sits at adapter
 * position i+1. Each row binds its own horizontal RecyclerView with an ItemAdaptor over a copy of
 * that row's entries. Header and footer clicks go to the fragment's onClickUser.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

/**
 * homeItemsRows must be set before the first layout pass, because every count and bind
 * dereferences it; primaryColor tints the placeholder icon, the footer text and the see-all links.
 */
class HomeItemAdaptor(private var homeItemsRows: List<HomeItemRow>?, private val context: Context, private val homeViewFragment: HomeViewFragment, private val isLoggedIn: Boolean, private val primaryColor: Int) : RecyclerView.Adapter<HomeItemAdaptor.ViewHolder>() {

    fun setHomeItems(homeItems: List<HomeItemRow>) {
        this.homeItemsRows = homeItems
        this.notifyDataSetChanged()
    }

    /**
     * The layout resource id doubles as the view type, which onCreateViewHolder inflates directly.
     * For example, with 3 rows and logged out the count is 5: 0 is the header, 1–3 are rows and 4
     * is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.home_list_header
        } else if (position == homeItemsRows!!.size + 1) {
            R.layout.home_list_footer
        } else {
            R.layout.home_grid_layout
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val application = context.applicationContext as AgyliaApplication
        if (position == 0) {
            val mImageBtn = holder.itemView.findViewById<CircleImageView>(R.id.user_btn)
            // A refused profile fetch logs out and clears the store before the restart
            if (isLoggedIn && application.userProfileService.isSignedIn) {
                // Clears any image left by a recycled holder before Picasso loads the avatar
                // asynchronously.
                mImageBtn.setImageDrawable(null)
                val baseActivity = context as BaseActivity
                val userProfile = baseActivity.getUserProfileFromRealm()

                val avatarService = AvatarService()
                val avatarURL = avatarService.getProfileImageURL(userProfile!!.email, mImageBtn.height)
                Picasso.get().load(avatarURL).into(mImageBtn)

            } else {
                // When not logged in or not signed in, a generic person icon tinted with the
                // primary colour takes the avatar's place.
                mImageBtn.setBackgroundResource(R.drawable.ic_person_black_24dp)
                mImageBtn.background.setTint(primaryColor)
            }
            mImageBtn.setOnClickListener { homeViewFragment.onClickUser() }
        } else if (position == homeItemsRows!!.size + 1) {
            val mTextBtn = holder.itemView.findViewById<TextView>(R.id.user_btn_txt)
            mTextBtn.setTextColor(primaryColor)
            mTextBtn.setText(R.string.log_in)
            mTextBtn.setOnClickListener { homeViewFragment.onClickUser() }
        } else {
            // the first adapter position is the header
            val pos = position - 1
            if (holder.textView != null) {
                holder.textView.text = homeItemsRows!![pos].title
            }
            if (holder.seeAll != null) {
                holder.seeAll.setTextColor(primaryColor)
                // Opens the full list only if a configured home item still has this row's title;
                // pos is captured at bind time and passed to HomeActivity.seeAll.
                holder.seeAll.setOnClickListener {
                    val homeItemsArray = application.applicationConfig!!.items!!
                    for (item in homeItemsArray) {
                        if (item.title == homeItemsRows!![pos].title) {
                            val homeActivity = context as HomeActivity
                            homeActivity.seeAll(pos)
                            break
                        }
                    }
                }
            }

            // Empty rows are collapsed to 1 pixel and hidden rather than removed, so adapter
            // positions keep matching row indexes.
            if (homeItemsRows!![pos].entries.size == 0) {
                //layout parent
                val param = holder.rowView.layoutParams as RecyclerView.LayoutParams
                param.height = 1
                holder.rowView.layoutParams = param
                holder.rowView.visibility = View.GONE
            } else {
                if (homeItemsRows!![pos].sortType.size > 0) {
                    // Sorts the row's entries in place on every bind, before they are copied
                    // below.
                    homeItemsRows!![pos].doSort()
                }
                // Height and visibility are reset here because a holder recycled from an empty row
                // would otherwise stay collapsed.
                val param = holder.rowView.layoutParams as RecyclerView.LayoutParams
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.rowView.layoutParams = param
                holder.rowView.visibility = View.VISIBLE
            }

            // Each bind creates a new layout manager and a new inner adapter over its own copy of
            // the entries.
            val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            if (holder.recyclerView != null) {
                holder.recyclerView.layoutManager = linearLayoutManager

                val arrItems = ArrayList<HomeItemEntry>()
                arrItems.addAll(homeItemsRows!![pos].entries)
                val homeItemAdapter = ItemAdaptor(arrItems, context)
                holder.recyclerView.adapter = homeItemAdapter
            }
        }
    }

    override fun getItemCount(): Int {
        // Header plus rows when logged in; otherwise one more item for the log-in footer.
        return if (isLoggedIn) homeItemsRows!!.size + 1 else homeItemsRows!!.size + 2
    }

    /**
     * Child lookups return null in the header and footer layouts, which is why binding checks
     * them.
     */
    class ViewHolder(var rowView: View) : RecyclerView.ViewHolder(rowView) {
        val recyclerView = rowView.findViewById<RecyclerView>(R.id.home_item_list)
        val textView = rowView.findViewById<TextView>(R.id.playlist_title)
        val seeAll = rowView.findViewById<TextView>(R.id.see_all_txt)
    }

    companion object {

        private val TAG = "HomeItemAdapter"
    }
}
