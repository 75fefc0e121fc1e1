/*
 * Gives typed access to viewholder_tile_details: a LinearLayout root, stored also as innerCard,
 * holding area, description and title texts and an image. bind finds the four children in turn and
 * stops at the first one missing; the instance only keeps the references it found.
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
 * Holds the views of a detail-cell tile. The root is also the field innerCard.
 */
public final class ViewholderTileDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout innerCard;

  @NonNull
  public final TextView titleText;

  private ViewholderTileDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView areaText,
      @NonNull TextView descriptionText, @NonNull ImageView imageView,
      @NonNull LinearLayout innerCard, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.descriptionText = descriptionText;
    this.imageView = imageView;
    this.innerCard = innerCard;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderTileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderTileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is inflated against the parent to get
    // its LayoutParams and is added with addView when asked, which throws NullPointerException if
    // the parent is null.
    View root = inflater.inflate(R.layout.viewholder_tile_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderTileDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run areaText, descriptionText, imageView, titleText; with two views missing, for
      // example descriptionText and titleText, the error names descriptionText only.
      id = R.id.areaText;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // innerCard and rootView refer to one object; the cast fails with ClassCastException if the
      // layout's root is not a LinearLayout, even after all children passed.
      LinearLayout innerCard = (LinearLayout) rootView;

      return new ViewholderTileDetailsBinding((LinearLayout) rootView, areaText, descriptionText,
          imageView, innerCard, titleText);
    }
    // Reached only through a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
