/*
 * Binds auth_container_fragment: a RelativeLayout root with a toolbar RelativeLayout, a done
 * ImageView, a TranslatedTextView and a FrameLayout container. bind checks four child ids in the
 * order done_btn, fragment_container, textView, toolbar. The first absent one aborts bind with a
 * NullPointerException naming it. The root must also be a RelativeLayout for the final cast.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;

public final class AuthContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TranslatedTextView textView;

  @NonNull
  public final RelativeLayout toolbar;

  private AuthContainerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView doneBtn, @NonNull FrameLayout fragmentContainer,
      @NonNull TranslatedTextView textView, @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.fragmentContainer = fragmentContainer;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only resolves the root's layout params, and addView below
    // does the attaching when asked.
    View root = inflater.inflate(R.layout.auth_container_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthContainerFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.done_btn;
      ImageView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The same id name is used in CertificateFragmentBinding, but each lookup only searches the
      // rootView passed in, so the two layouts do not clash.
      id = R.id.textView;
      // Assigning the result to a TranslatedTextView local inserts a cast, so a different view
      // class under this id throws ClassCastException here.
      TranslatedTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root of this layout must be a RelativeLayout, or this cast throws ClassCastException.
      return new AuthContainerFragmentBinding((RelativeLayout) rootView, doneBtn, fragmentContainer,
          textView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
