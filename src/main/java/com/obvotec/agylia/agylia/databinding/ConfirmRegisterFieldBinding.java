/*
 * Holds direct references to the views of the confirm_register_field layout: a LinearLayout root,
 * a TextInputLayout and an EditText inside it. Both inflate overloads end in bind, which looks up
 * each child by id and builds the object only when every lookup succeeds. Otherwise it throws and
 * names the first id that was not found.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ConfirmRegisterFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout fieldInput;

  @NonNull
  public final EditText fieldValueTxt;

  private ConfirmRegisterFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout fieldInput, @NonNull EditText fieldValueTxt) {
    this.rootView = rootView;
    this.fieldInput = fieldInput;
    this.fieldValueTxt = fieldValueTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmRegisterFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmRegisterFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build layout
    // parameters. The attach is done separately below, which means a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.confirm_register_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmRegisterFieldBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block and skips the constructor, so control
    // reaches the throw with id still set to the view that was missing.
    missingId: {
      id = R.id.field_input;
      // The found view is cast to the declared type on assignment, so if a view with this id
      // exists but is of another class, a ClassCastException is thrown instead of breaking out.
      TextInputLayout fieldInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldInput == null) {
        break missingId;
      }

      id = R.id.field_value_txt;
      EditText fieldValueTxt = ViewBindings.findChildViewById(rootView, id);
      if (fieldValueTxt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of any other type fails here with
      // ClassCastException.
      return new ConfirmRegisterFieldBinding((LinearLayout) rootView, fieldInput, fieldValueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
