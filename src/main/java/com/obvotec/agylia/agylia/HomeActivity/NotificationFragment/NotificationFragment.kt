/*
 * Shows stored notifications in a list in reverse of the order fetchNotifications returns them.
 * The fragment owns one list and hands it to NotificationListAdaptor. It refills that list in
 * place on every resume and on every change to the Realm results from notificationsRealmResult: it
 * clears it, loads fetchNotifications, reverses it and tells the adapter to redraw. onViewCreated
 * sets up the change listener, the list view and the adapter, and also translates the title text.
 */
package com.obvotec.agylia.agylia.HomeActivity.NotificationFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.RealmDB

import io.realm.RealmResults

class NotificationFragment : Fragment() {

    internal var mAdapter: NotificationListAdaptor? = null
    var realmDB: RealmDB? = null

    /**
     * This is lateinit and assigned in onViewCreated, so any read before that throws.
     */
    lateinit var storedNotifications: RealmResults<StoredNotification>
    /**
     * The adaptor keeps this same instance, so it must be refilled with clear and addAll, never
     * reassigned, or the adapter would go on showing the old list.
     */
    private var notifications = arrayListOf<StoredNotification>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onResume() {
        super.onResume()
        realmDB = (activity as BaseActivity).realmDB
        notifications.clear()
        notifications.addAll(realmDB!!.fetchNotifications())
        // Reversing puts the last fetched notification first; for example, a, b, c becomes c, b,
        // a.
        notifications.reverse()
        // The safe call skips the redraw while no adapter exists yet.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        realmDB = (activity as BaseActivity).realmDB
        storedNotifications = realmDB?.notificationsRealmResult()!!
        // The listener ignores the changed results it receives and reloads through
        // fetchNotifications, repeating the onResume steps.
        storedNotifications.let { results->
            results.addChangeListener { _ ->
                notifications.clear()
                notifications.addAll(realmDB!!.fetchNotifications())
                notifications.reverse()
                mAdapter?.notifyDataSetChanged()
            }
        }

        val mView = view.findViewById<RecyclerView>(R.id.notification_list)
        with(mView) {
            layoutManager = LinearLayoutManager(this@NotificationFragment.context)
            // The divider follows the layout manager's orientation, so one line sits between each
            // pair of rows.
            val dividerItemDecoration =
                DividerItemDecoration(this.context, (layoutManager as LinearLayoutManager).orientation)
            addItemDecoration(dividerItemDecoration)

            mAdapter =
                NotificationListAdaptor(
                    notifications,
                    requireContext()
                )
            adapter = mAdapter
        }

        // translate title strings
        val titleView = view.findViewById<TextView>(R.id.title)
        // The title text from the layout is the key that translateString turns into the shown
        // text.
        titleView.text = (activity as BaseActivity).translateString(titleView.text.toString())
    }

}
