/*
 * Binds the image_view_fragment layout, exposing its TouchImageView and Toolbar as final fields on
 * a RelativeLayout root. Inflation and binding are split: inflate builds the tree and optionally
 * adds it to a parent, then bind resolves both children in a fixed order and throws if either is
 * absent.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TouchImageView;
import com.obvotec.agylia.agylia.R;

public final class ImageViewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageView imageview;

  @NonNull
  public final Toolbar toolbar;

  private ImageViewFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchImageView imageview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so addView below is the only place the tree
    // joins parent, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.image_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id still holds the
    // ID tried last, so if imageview resolves but toolbar does not, the exception names toolbar.
    missingId: {
      id = R.id.imageview;
      TouchImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ImageViewFragmentBinding((RelativeLayout) rootView, imageview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
