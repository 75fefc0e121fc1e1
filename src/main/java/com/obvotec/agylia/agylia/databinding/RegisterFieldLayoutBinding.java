/*
 * Binds the register_field_layout resource, a RelativeLayout root holding a
 * TranslatedTextInputLayout and a TextInputEditText, to two typed fields. Callers inflate it
 * through inflate or wrap an existing tree with bind. bind checks both views by id and fails with
 * a NullPointerException naming the first absent one.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextInputLayout;
import com.obvotec.agylia.agylia.R;
import com.google.android.material.textfield.TextInputEditText;

public final class RegisterFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText fieldEditText;

  @NonNull
  public final TranslatedTextInputLayout fieldLayout;

  private RegisterFieldLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText fieldEditText,
      @NonNull TranslatedTextInputLayout fieldLayout) {
    this.rootView = rootView;
    this.fieldEditText = fieldEditText;
    this.fieldLayout = fieldLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register_field_layout, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it. The view
    // is added only after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterFieldLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // The edit text is checked before its layout, so if both ids are missing the error names
      // fieldEditText.
      id = R.id.fieldEditText;
      TextInputEditText fieldEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldEditText == null) {
        break missingId;
      }

      id = R.id.fieldLayout;
      TranslatedTextInputLayout fieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after both lookups succeed. A wrong root class
      // therefore surfaces as ClassCastException rather than as the missing-view error.
      return new RegisterFieldLayoutBinding((RelativeLayout) rootView, fieldEditText, fieldLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
