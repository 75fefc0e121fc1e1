/*
 * Binds auth_login_layout, a ConstraintLayout root with two Buttons, authLoginBtn and
 * formLoginBtn. bind checks auth_login_btn before form_login_btn and throws, naming the first one
 * that is missing. The inflate overloads only produce the tree that bind then checks.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class AuthLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button authLoginBtn;

  @NonNull
  public final Button formLoginBtn;

  private AuthLoginLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button authLoginBtn,
      @NonNull Button formLoginBtn) {
    this.rootView = rootView;
    this.authLoginBtn = authLoginBtn;
    this.formLoginBtn = formLoginBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params, and addView
    // runs below when attachToParent is true.
    View root = inflater.inflate(R.layout.auth_login_layout, parent, false);
    // This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthLoginLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.auth_login_btn;
      Button authLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (authLoginBtn == null) {
        break missingId;
      }

      // This lookup is reached only when auth_login_btn was found, so a layout missing both
      // buttons reports auth_login_btn.
      id = R.id.form_login_btn;
      Button formLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (formLoginBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AuthLoginLayoutBinding((ConstraintLayout) rootView, authLoginBtn, formLoginBtn);
    }
    // getResourceName itself throws Resources.NotFoundException if the id has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
