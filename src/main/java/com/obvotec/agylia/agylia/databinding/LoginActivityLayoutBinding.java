/*
 * Wraps login_activity_layout, exposing its your_placeholder FrameLayout under a ConstraintLayout
 * root. Callers either inflate through this class or pass an existing tree to bind. In both cases
 * bind must find the FrameLayout, or it throws a NullPointerException carrying the resource name
 * of its ID.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class LoginActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout yourPlaceholder;

  private LoginActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout yourPlaceholder) {
    this.rootView = rootView;
    this.yourPlaceholder = yourPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts. The optional
    // parent then receives it through addView and must be non-null in that case.
    View root = inflater.inflate(R.layout.login_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.your_placeholder;
      FrameLayout yourPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (yourPlaceholder == null) {
        break missingId;
      }

      // Only one child is required, so reaching here means your_placeholder was found.
      return new LoginActivityLayoutBinding((ConstraintLayout) rootView, yourPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
