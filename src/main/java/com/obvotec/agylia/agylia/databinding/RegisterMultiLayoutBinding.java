/*
 * Binds register_multi_layout, a LinearLayout root with one TextView, to a single typed field.
 * inflate builds the tree and calls bind, which fails with a NullPointerException naming
 * selected_values if that view is absent.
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

public final class RegisterMultiLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child bind checks, so a binding cannot exist without it.
   */
  @NonNull
  public final TextView selectedValues;

  private RegisterMultiLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectedValues) {
    this.rootView = rootView;
    this.selectedValues = selectedValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterMultiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached tree with no parent. The caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterMultiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register_multi_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterMultiLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.selected_values;
      TextView selectedValues = ViewBindings.findChildViewById(rootView, id);
      if (selectedValues == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout is the only check of the root's class.
      return new RegisterMultiLayoutBinding((LinearLayout) rootView, selectedValues);
    }
    // Only one lookup exists, so the reported name here is always that of selected_values.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
