/*
 * Holds typed references to the three text views of the fragment_failed_biometric layout under a
 * FrameLayout root. The inflate overloads build the tree and pass its root to bind, which returns
 * an instance only when certs_done_btn, failed_reason_txt and textView are all found.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class FragmentFailedBiometricBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView certsDoneBtn;

  @NonNull
  public final TextView failedReasonTxt;

  @NonNull
  public final TextView textView;

  private FragmentFailedBiometricBinding(@NonNull FrameLayout rootView,
      @NonNull TextView certsDoneBtn, @NonNull TextView failedReasonTxt,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.certsDoneBtn = certsDoneBtn;
    this.failedReasonTxt = failedReasonTxt;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFailedBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFailedBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's FrameLayout root. When
    // attachToParent is true, addView adds it to the parent, which must then be non-null or a
    // NullPointerException follows.
    View root = inflater.inflate(R.layout.fragment_failed_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFailedBiometricBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run certs_done_btn, failed_reason_txt, textView; a tree lacking both of the last
      // two reports failed_reason_txt. The textView id is shared with other layouts, but only this
      // root's descendants are searched.
      id = R.id.certs_done_btn;
      TextView certsDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (certsDoneBtn == null) {
        break missingId;
      }

      id = R.id.failed_reason_txt;
      TextView failedReasonTxt = ViewBindings.findChildViewById(rootView, id);
      if (failedReasonTxt == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentFailedBiometricBinding((FrameLayout) rootView, certsDoneBtn,
          failedReasonTxt, textView);
    }
    // If the id does not resolve to a resource name, Resources.NotFoundException is thrown instead
    // of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
