/*
 * Binds the event_item_fragment layout: a CoordinatorLayout root whose app bar, collapsing
 * toolbar, toolbar, header image, title and description texts, attachment control,
 * register-interest button and sessions RecyclerView are exposed as final fields. inflate builds
 * the tree and hands it to bind, which resolves nine ids in a fixed order and stops at the first
 * one that is absent. A successful bind sets every field; a failed one throws a
 * NullPointerException naming that id, so a partly filled holder is never returned.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class EventItemFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed TextView rather than Button, so the view under attachment_btn only has to be a TextView
   * or a subclass of it.
   */
  @NonNull
  public final TextView attachmentBtn;

  @NonNull
  public final Button buttonEventRegisterInterest;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final RecyclerView sessionsList;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the same order as the fields and as the lookups in bind; adding a view means
   * changing the field list, this constructor and bind together.
   */
  private EventItemFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView attachmentBtn,
      @NonNull Button buttonEventRegisterInterest,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView descriptionTxt,
      @NonNull ImageView expandedImage, @NonNull RecyclerView sessionsList,
      @NonNull TextView titleTxt, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attachmentBtn = attachmentBtn;
    this.buttonEventRegisterInterest = buttonEventRegisterInterest;
    this.collapsingToolbar = collapsingToolbar;
    this.descriptionTxt = descriptionTxt;
    this.expandedImage = expandedImage;
    this.sessionsList = sessionsList;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when not attaching; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.event_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Lookups search the descendants of the root, so views nested inside the app bar or collapsing
    // toolbar are found as well; the order below decides which id is reported when several are
    // missing.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachment_btn;
      TextView attachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachmentBtn == null) {
        break missingId;
      }

      id = R.id.button_event_register_interest;
      Button buttonEventRegisterInterest = ViewBindings.findChildViewById(rootView, id);
      if (buttonEventRegisterInterest == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.description_txt;
      TextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.expandedImage;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.sessions_list;
      RecyclerView sessionsList = ViewBindings.findChildViewById(rootView, id);
      if (sessionsList == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field is the AppCompat Toolbar, so a view of another type under the toolbar id makes
      // this assignment throw ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new EventItemFragmentBinding((CoordinatorLayout) rootView, appBarLayout, attachmentBtn,
          buttonEventRegisterInterest, collapsingToolbar, descriptionTxt, expandedImage,
          sessionsList, titleTxt, toolbar);
    }
    // If app_bar_layout, attachment_btn and button_event_register_interest are found but
    // collapsing_toolbar is not, the message names collapsing_toolbar, and the five lookups after
    // it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
