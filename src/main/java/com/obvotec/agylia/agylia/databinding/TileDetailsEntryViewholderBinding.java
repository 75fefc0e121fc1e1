/*
 * Gives typed access to the views of the tile_details_entry_viewholder layout: a LinearLayout root
 * holding a description, an image and a title. inflate builds the layout and hands it to bind,
 * which finds each child by id and stops at the first one absent; the resulting object only keeps
 * the references.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Holds the views of one tile_details_entry_viewholder row. The root is also the field outerCard.
 */
public final class TileDetailsEntryViewholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout outerCard;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  private TileDetailsEntryViewholderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull LinearLayout outerCard,
      @NonNull ImageView titleImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.outerCard = outerCard;
    this.titleImage = titleImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileDetailsEntryViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TileDetailsEntryViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent so that it gets LayoutParams, but it is not added
    // there; it is added by hand below, and a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.tile_details_entry_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TileDetailsEntryViewholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run descriptionText, titleImage, titleText, and id always holds the one just
      // tried, so a break reports the first missing view; findChildViewById searches below the
      // root, not the root itself.
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is the outer card, so it needs no lookup; a root that is not a LinearLayout
      // throws ClassCastException here, after all three children were found.
      LinearLayout outerCard = (LinearLayout) rootView;

      return new TileDetailsEntryViewholderBinding((LinearLayout) rootView, descriptionText,
          outerCard, titleImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
