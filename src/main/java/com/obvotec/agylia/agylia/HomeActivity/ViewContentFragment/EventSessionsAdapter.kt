/*
 * Shows a list of event sessions in a RecyclerView, one row per session. Each row shows the
 * location, start and end dates and times, the seat count, a markdown description, and a status
 * label with the matching deadline. The adapter hands its fragment to every ViewHolder, so tapping
 * a row calls fragment.tapSession with that session's id. bindSession picks the label and deadline
 * from the session's status first and its enrolment second, and hides availability once the
 * session has ended.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Session
import com.obvotec.agylia.agylia.R
import io.noties.markwon.Markwon
import java.text.DateFormat
import java.util.Date

/**
 * event sessions list adapter
 */

class EventSessionsAdapter(val fragment: EventItemFragment, val sessions: List<Session>)
    : RecyclerView.Adapter<EventSessionsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows map one-to-one onto the sessions list, whose size getItemCount reports.
        holder.bindSession(sessions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_event_session, parent, false), fragment)
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    /**
     * view holder
     */
    class ViewHolder(val view: View, val fragment: EventItemFragment): RecyclerView.ViewHolder(view) {
        private val resources = view.resources
        /**
         * Built from the fragment's context, so holders can only be created while the fragment is
         * attached.
         */
        private val markwon: Markwon = Markwon.create(fragment.context!!)

        private val location: TextView = view.findViewById(R.id.session_location)
        private val description: TextView = view.findViewById(R.id.session_description)
        private val startDate: TextView = view.findViewById(R.id.session_start_date)
        private val startTime: TextView = view.findViewById(R.id.session_start_time)
        private val endDate: TextView = view.findViewById(R.id.session_end_date)
        private val endTime: TextView = view.findViewById(R.id.session_end_time)
        private val seatsLabel: TextView = view.findViewById(R.id.session_seats_label)
        private val seats: TextView = view.findViewById(R.id.session_seats)
        private val deadlineLabel: TextView = view.findViewById(R.id.session_deadline_label)
        private val deadline: TextView = view.findViewById(R.id.session_deadline)
        private val attendingLabel: TextView = view.findViewById(R.id.session_attending)

        /**
         * bind session
         * @param session
         */
        fun bindSession(session: Session) {
            // Built on each bind in the default locale. The info format joins a medium date with a
            // short time and is used for the deadlines.
            val sessionInfoFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            val sessionDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM)
            val sessionTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)
            location.text = session.location
            // This plain number is replaced further down by the plural-aware seat text.
            seats.text = session.availableSeats.toString()
            startDate.text = sessionDateFormatter.format(session.startDate)
            startTime.text = sessionTimeFormatter.format(session.startDate)
            endDate.text = sessionDateFormatter.format(session.endDate)
            endTime.text = sessionTimeFormatter.format(session.endDate)
            val descriptionStr = session.description
            // A null or empty description hides the view; otherwise the text is rendered as
            // markdown.
            if (descriptionStr != null && descriptionStr.isNotEmpty()) {
                description.visibility = View.VISIBLE
                markwon.setMarkdown(description, descriptionStr)
            }
            else {
                description.visibility = View.GONE
            }

            // Status is checked before enrolment, so an attending or attended session never shows
            // an approval label. Every branch sets the visibility of the label and deadline views,
            // because recycled rows would otherwise keep the previous session's state.
            if (session.status == Session.SESSIONSTATE_ATTENDING) {
                attendingLabel.visibility = View.VISIBLE
                attendingLabel.setText(R.string.attending)
                deadlineLabel.visibility = View.VISIBLE
                deadline.visibility = View.VISIBLE
                deadlineLabel.setText(R.string.enrolment_cancelation_deadline)
                deadline.text = sessionInfoFormatter.format(session.cancellationDeadline)
            }
            else if (session.status == Session.SESSIONSTATE_ATTENDED) {
                attendingLabel.visibility = View.VISIBLE
                attendingLabel.setText(R.string.attended)
                deadlineLabel.visibility = View.GONE
                deadline.visibility = View.GONE
            }
            else if (session.enrolment == CatalogueItem.ENROLMENT_PENDING_ADMIN ||
                     session.enrolment == "PendingSecondLevelApproval") {
                attendingLabel.visibility = View.VISIBLE
                attendingLabel.setText(R.string.awaiting_approval)
                deadlineLabel.visibility = View.VISIBLE
                deadline.visibility = View.VISIBLE
                deadlineLabel.setText(R.string.enrolment_cancelation_deadline)
                deadline.text = sessionInfoFormatter.format(session.cancellationDeadline)
            }
            else if (session.enrolment == CatalogueItem.ENROLMENT_PENDING_USER) {
                attendingLabel.visibility = View.VISIBLE
                attendingLabel.setText(R.string.awaiting_your_approval)
                deadlineLabel.visibility = View.VISIBLE
                deadline.visibility = View.VISIBLE
                deadlineLabel.setText(R.string.enrolment_cancelation_deadline)
                deadline.text = sessionInfoFormatter.format(session.cancellationDeadline)
            }
            else {
                // Sessions with no status or pending enrolment show no label and the enrolment
                // deadline instead of the cancellation one.
                attendingLabel.visibility = View.GONE
                deadlineLabel.visibility = View.VISIBLE
                deadline.visibility = View.VISIBLE
                deadlineLabel.setText(R.string.enrolment_deadline)
                deadline.text = sessionInfoFormatter.format(session.enrolmentDeadline)
            }

            // hide availability once date has passed
            if (session.endDate!!.before(Date())) {
                seats.visibility = View.GONE
                seatsLabel.visibility = View.GONE
            }
            else {
                seats.visibility = View.VISIBLE
                seatsLabel.visibility = View.VISIBLE
            }

            // show available seats
            seats.text = resources.getQuantityString(R.plurals.numberOfSeats,
                session.availableSeats!!.toInt(),
                session.availableSeats)

            // The listener is replaced on every bind, so a recycled row always reports the session
            // it currently shows.
            view.setOnClickListener {
                fragment.tapSession(session.id!!)
            }
        }
    }
}
