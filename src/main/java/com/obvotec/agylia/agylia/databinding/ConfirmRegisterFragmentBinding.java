/*
 * Wraps the confirm_register_fragment layout, exposing its submit Button, a TextView and the
 * RecyclerView of values beside the LinearLayout root. Instances come only from inflate or bind.
 * bind checks the ids in the order submitButton, textView13, values_list and stops at the first
 * absent one, so a layout that matches only in part never yields a binding.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class ConfirmRegisterFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final RecyclerView valuesList;

  /**
   * The constructor is private, so each instance is built by bind after all three lookups have
   * returned non-null views.
   */
  private ConfirmRegisterFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button submitButton, @NonNull TextView textView13,
      @NonNull RecyclerView valuesList) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.textView13 = textView13;
    this.valuesList = valuesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmRegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to generate layout parameters from, so the
    // root's XML layout attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmRegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_register_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmRegisterFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups stop at the first failure. If both textView13 and values_list are missing, the
      // error names only textView13.
      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.values_list;
      RecyclerView valuesList = ViewBindings.findChildViewById(rootView, id);
      if (valuesList == null) {
        break missingId;
      }

      return new ConfirmRegisterFragmentBinding((LinearLayout) rootView, submitButton, textView13,
          valuesList);
    }
    // getResourceName turns the numeric id into its full resource name, package, type and entry,
    // so the message reads as a name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
