/*
 * Wraps the border_portion resource, whose root is itself a ProgressBar with no child views to
 * look up, so bind only checks for null and casts.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvotec.agylia.agylia.R;

import java.util.Objects;

public final class BorderPortionBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private BorderPortionBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static BorderPortionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorderPortionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.border_portion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorderPortionBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message "rootView" here, before the
    // cast is reached.
    Objects.requireNonNull(rootView, "rootView");

    // Any root that is not a ProgressBar throws ClassCastException; this class has no missing-id
    // failure.
    return new BorderPortionBinding((ProgressBar) rootView);
  }
}
