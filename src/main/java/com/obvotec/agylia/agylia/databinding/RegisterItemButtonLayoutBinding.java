/*
 * Binds register_item_button_layout, whose ConstraintLayout root contains a RelativeLayout stored
 * as button and a TranslatedTextView, to typed fields. inflate builds the tree and passes it to
 * bind. bind finds both children by id, throws a NullPointerException naming the first absent one,
 * and casts the root to ConstraintLayout.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;

public final class RegisterItemButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout, so only layout and View methods apply to it.
   */
  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final TranslatedTextView itemTxt;

  private RegisterItemButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout button, @NonNull TranslatedTextView itemTxt) {
    this.rootView = rootView;
    this.button = button;
    this.itemTxt = itemTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterItemButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterItemButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root that bind casts, not
    // the parent.
    View root = inflater.inflate(R.layout.register_item_button_layout, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterItemButtonLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // button is checked before item_txt, so it is the one reported when both are missing.
      id = R.id.button;
      RelativeLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.item_txt;
      TranslatedTextView itemTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemTxt == null) {
        break missingId;
      }

      // A root of any other class fails here with ClassCastException, after both lookups have
      // succeeded.
      return new RegisterItemButtonLayoutBinding((ConstraintLayout) rootView, button, itemTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
