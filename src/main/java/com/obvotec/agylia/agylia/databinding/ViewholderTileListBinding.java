/*
 * Gives typed access to viewholder_tile_list: a LinearLayout root, also exposed as innerCard, with
 * area and title texts and a cardItemsList LinearLayout. bind looks up the three children and
 * throws on the first absent one, so callers get either a full binding or an exception.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Holds the views of a list-cell tile. The root is also the field innerCard.
 */
public final class ViewholderTileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final LinearLayout cardItemsList;

  @NonNull
  public final LinearLayout innerCard;

  @NonNull
  public final TextView titleText;

  private ViewholderTileListBinding(@NonNull LinearLayout rootView, @NonNull TextView areaText,
      @NonNull LinearLayout cardItemsList, @NonNull LinearLayout innerCard,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.cardItemsList = cardItemsList;
    this.innerCard = innerCard;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderTileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderTileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_tile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderTileListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress so that the thrown message can name it. For example, a
      // layout lacking titleText passes areaText and cardItemsList and then reports titleText.
      id = R.id.areaText;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      // cardItemsList is typed LinearLayout; a view with this id of another type throws
      // ClassCastException from the unchecked cast instead of the missing-view error.
      id = R.id.cardItemsList;
      LinearLayout cardItemsList = ViewBindings.findChildViewById(rootView, id);
      if (cardItemsList == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast twice to the same LinearLayout, once as innerCard and once for rootView,
      // so getRoot() and innerCard return one view.
      LinearLayout innerCard = (LinearLayout) rootView;

      return new ViewholderTileListBinding((LinearLayout) rootView, areaText, cardItemsList,
          innerCard, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
