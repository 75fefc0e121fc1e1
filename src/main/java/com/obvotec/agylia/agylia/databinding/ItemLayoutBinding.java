/*
 * Binds item_layout: a RelativeLayout root holding two TextViews (item_name, item_description), an
 * ImageView and a MaterialCardView. The inflate overloads create the tree, optionally attach it,
 * and hand it to bind, which finds each of the four children in turn and wraps them with the root.
 * Construction is all-or-nothing: the first missing child aborts with a NullPointerException
 * naming it.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  @NonNull public final TextView itemName;

  @NonNull public final MaterialCardView outerCard;

  private ItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemDescription,
      @NonNull ImageView itemImage, @NonNull TextView itemName,
      @NonNull MaterialCardView outerCard) {
    this.rootView = rootView;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.outerCard = outerCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. Attachment happens through addView, so
    // bind still receives the inflated root rather than the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_description;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // outerCard is checked last, so a layout lacking only the card still runs the three earlier
      // lookups before failing here.
      id = R.id.outerCard;
      MaterialCardView outerCard = ViewBindings.findChildViewById(rootView, id);
      if (outerCard == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root; calling bind on a tree with another root type
      // fails with ClassCastException.
      return new ItemLayoutBinding((RelativeLayout) rootView, itemDescription, itemImage, itemName,
          outerCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
