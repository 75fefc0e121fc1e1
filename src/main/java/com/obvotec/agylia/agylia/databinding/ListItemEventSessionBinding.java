/*
 * Binds list_item_event_session, a ConstraintLayout row with twelve TextViews (the session_*
 * attending, deadline, description, dates, times, location and seats fields with their labels,
 * plus textView7) and a Barrier. inflate creates the tree and passes it to bind, which resolves
 * the thirteen children in a fixed order and constructs the binding only when all are found. The
 * Barrier is held as a view field like the rest, so a layout that drops it also fails to bind.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class ListItemEventSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sessionAttending;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself from the views it references. It
   * is bound here like the others, so its ID must exist in the layout.
   */
  @NonNull
  public final Barrier sessionCellHBarrier;

  @NonNull
  public final TextView sessionDeadline;

  @NonNull
  public final TextView sessionDeadlineLabel;

  @NonNull
  public final TextView sessionDescription;

  @NonNull
  public final TextView sessionEndDate;

  @NonNull
  public final TextView sessionEndTime;

  @NonNull
  public final TextView sessionLocation;

  @NonNull
  public final TextView sessionSeats;

  @NonNull
  public final TextView sessionSeatsLabel;

  @NonNull
  public final TextView sessionStartDate;

  @NonNull
  public final TextView sessionStartTime;

  /**
   * textView7 is required just like the session fields; removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final TextView textView7;

  /**
   * The arguments follow the same order as the fields and the lookups in bind, which is
   * alphabetical by ID. Keep all three in step when adding a view.
   */
  private ListItemEventSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sessionAttending, @NonNull Barrier sessionCellHBarrier,
      @NonNull TextView sessionDeadline, @NonNull TextView sessionDeadlineLabel,
      @NonNull TextView sessionDescription, @NonNull TextView sessionEndDate,
      @NonNull TextView sessionEndTime, @NonNull TextView sessionLocation,
      @NonNull TextView sessionSeats, @NonNull TextView sessionSeatsLabel,
      @NonNull TextView sessionStartDate, @NonNull TextView sessionStartTime,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.sessionAttending = sessionAttending;
    this.sessionCellHBarrier = sessionCellHBarrier;
    this.sessionDeadline = sessionDeadline;
    this.sessionDeadlineLabel = sessionDeadlineLabel;
    this.sessionDescription = sessionDescription;
    this.sessionEndDate = sessionEndDate;
    this.sessionEndTime = sessionEndTime;
    this.sessionLocation = sessionLocation;
    this.sessionSeats = sessionSeats;
    this.sessionSeatsLabel = sessionSeatsLabel;
    this.sessionStartDate = sessionStartDate;
    this.sessionStartTime = sessionStartTime;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEventSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEventSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root rather than the parent, which bind
    // requires. Attachment, if requested, is a separate addView call on a parent that must then be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_event_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEventSessionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break carries the failing ID to the throw.
    // Lookups stop at the first failure, so only one missing view is reported per call.
    missingId: {
      id = R.id.session_attending;
      TextView sessionAttending = ViewBindings.findChildViewById(rootView, id);
      if (sessionAttending == null) {
        break missingId;
      }

      id = R.id.session_cell_h_barrier;
      Barrier sessionCellHBarrier = ViewBindings.findChildViewById(rootView, id);
      if (sessionCellHBarrier == null) {
        break missingId;
      }

      id = R.id.session_deadline;
      TextView sessionDeadline = ViewBindings.findChildViewById(rootView, id);
      if (sessionDeadline == null) {
        break missingId;
      }

      id = R.id.session_deadline_label;
      TextView sessionDeadlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionDeadlineLabel == null) {
        break missingId;
      }

      id = R.id.session_description;
      TextView sessionDescription = ViewBindings.findChildViewById(rootView, id);
      if (sessionDescription == null) {
        break missingId;
      }

      id = R.id.session_end_date;
      TextView sessionEndDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionEndDate == null) {
        break missingId;
      }

      id = R.id.session_end_time;
      TextView sessionEndTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionEndTime == null) {
        break missingId;
      }

      id = R.id.session_location;
      TextView sessionLocation = ViewBindings.findChildViewById(rootView, id);
      if (sessionLocation == null) {
        break missingId;
      }

      id = R.id.session_seats;
      TextView sessionSeats = ViewBindings.findChildViewById(rootView, id);
      if (sessionSeats == null) {
        break missingId;
      }

      id = R.id.session_seats_label;
      TextView sessionSeatsLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionSeatsLabel == null) {
        break missingId;
      }

      id = R.id.session_start_date;
      TextView sessionStartDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionStartDate == null) {
        break missingId;
      }

      id = R.id.session_start_time;
      TextView sessionStartTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionStartTime == null) {
        break missingId;
      }

      // Worked case: if every session field resolves but textView7 is absent, id is R.id.textView7
      // when the block exits, and the message ends in its resource name.
      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // All thirteen children are non-null by this point; the cast needs the root to be a
      // ConstraintLayout.
      return new ListItemEventSessionBinding((ConstraintLayout) rootView, sessionAttending,
          sessionCellHBarrier, sessionDeadline, sessionDeadlineLabel, sessionDescription,
          sessionEndDate, sessionEndTime, sessionLocation, sessionSeats, sessionSeatsLabel,
          sessionStartDate, sessionStartTime, textView7);
    }
    // Reached only through a break, after at least one lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
