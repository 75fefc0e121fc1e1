/*
 * Wraps instructions_fragment_layout, giving typed handles to the attachment_btn and
 * description_txt TextViews under a ConstraintLayout root. Callers either inflate through this
 * class, which delegates to bind after inflating, or call bind on an existing tree. If either view
 * is missing, construction stops with a NullPointerException naming the first absent ID.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class InstructionsFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attachmentBtn;

  @NonNull
  public final TextView descriptionTxt;

  private InstructionsFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attachmentBtn, @NonNull TextView descriptionTxt) {
    this.rootView = rootView;
    this.attachmentBtn = attachmentBtn;
    this.descriptionTxt = descriptionTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout params match it. When attachToParent is true, the
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.instructions_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionsFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so if both views are absent the message names
    // attachment_btn, the first one tried.
    missingId: {
      id = R.id.attachment_btn;
      TextView attachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachmentBtn == null) {
        break missingId;
      }

      id = R.id.description_txt;
      TextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      return new InstructionsFragmentLayoutBinding((ConstraintLayout) rootView, attachmentBtn,
          descriptionTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
