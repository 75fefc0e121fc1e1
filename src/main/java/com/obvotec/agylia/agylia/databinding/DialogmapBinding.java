/*
 * Binds the dialogmap layout, a RelativeLayout root, to six children: two ImageButtons, a Maps
 * MapView, a TextInputEditText for a postcode, a TextView and a Toolbar. inflate inflates the
 * layout and passes the root to bind. bind looks each id up in a fixed order and either returns
 * the full binding or throws, naming the first id it could not find.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogmapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton locationBtn;

  /**
   * Holding the MapView here does not start it. The Maps SDK MapView still needs the host's
   * lifecycle calls, such as onCreate, forwarded to it before it draws a map.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextInputEditText postcodeTxt;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Private, so every instance comes from bind, where each argument has already been found and
   * cast to its declared type.
   */
  private DialogmapBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton locationBtn,
      @NonNull MapView mapView, @NonNull TextInputEditText postcodeTxt,
      @NonNull ImageButton searchBtn, @NonNull TextView textView6, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.locationBtn = locationBtn;
    this.mapView = mapView;
    this.postcodeTxt = postcodeTxt;
    this.searchBtn = searchBtn;
    this.textView6 = textView6;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout parameters. The attach
    // happens below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogmapBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. If both mapView and toolbar2 are
      // absent, the error names mapView.
      id = R.id.location_btn;
      ImageButton locationBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationBtn == null) {
        break missingId;
      }

      // The view with id mapView must be a MapView or a subclass; any other class makes this
      // assignment throw ClassCastException.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.postcode_txt;
      TextInputEditText postcodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (postcodeTxt == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a root of another type throws
      // ClassCastException here.
      return new DialogmapBinding((RelativeLayout) rootView, locationBtn, mapView, postcodeTxt,
          searchBtn, textView6, toolbar2);
    }
    // The id of the failed step becomes its resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
