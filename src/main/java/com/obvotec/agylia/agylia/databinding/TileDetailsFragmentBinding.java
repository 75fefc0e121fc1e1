/*
 * Gives typed access to the views of tile_details_fragment: a ConstraintLayout root with a
 * toolbar, a header layout, a title image and text, an area label and a RecyclerView. bind checks
 * all six children before it builds the object, so a binding exists only when every one was found.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Holds the views of tile_details_fragment. The ConstraintLayout root is also the field
 * constraintLayout.
 */
public final class TileDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private TileDetailsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView areaText,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView itemList, @NonNull ImageView titleImage, @NonNull TextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.constraintLayout = constraintLayout;
    this.headerLayout = headerLayout;
    this.itemList = itemList;
    this.titleImage = titleImage;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no LayoutParams until it is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TileDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tile_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TileDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are looked up in field order; on the first null, id still holds that id and
      // control leaves the labelled block for the error below. For example, a layout without
      // headerLayout fails there before itemList is tried.
      id = R.id.areaText;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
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

      id = R.id.toolbar;
      // The declared type drives an unchecked cast, so a view with this id that is not an
      // androidx.appcompat Toolbar throws ClassCastException rather than giving null.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root doubles as constraintLayout and must be a ConstraintLayout, or the cast throws.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new TileDetailsFragmentBinding((ConstraintLayout) rootView, areaText, constraintLayout,
          headerLayout, itemList, titleImage, titleText, toolbar);
    }
    // The id is turned into its resource name, in the package:type/entry form, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
