/*
 * Binds certificate_fragment: a FrameLayout root with a RecyclerView list and two TextViews, one
 * of them a done control. bind checks certs_done_btn, certs_list and textView in that order. It
 * throws a NullPointerException naming the first one missing. A FrameLayout root is required by
 * the final cast.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class CertificateFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a TextView despite its name, so callers get TextView methods only.
   */
  @NonNull
  public final TextView certsDoneBtn;

  @NonNull
  public final RecyclerView certsList;

  @NonNull
  public final TextView textView;

  private CertificateFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView certsDoneBtn, @NonNull RecyclerView certsList, @NonNull TextView textView) {
    this.rootView = rootView;
    this.certsDoneBtn = certsDoneBtn;
    this.certsList = certsList;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CertificateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertificateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes layout params, and addView below runs when
    // attachToParent is true, needing a non-null parent.
    View root = inflater.inflate(R.layout.certificate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertificateFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.certs_done_btn;
      TextView certsDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (certsDoneBtn == null) {
        break missingId;
      }

      id = R.id.certs_list;
      RecyclerView certsList = ViewBindings.findChildViewById(rootView, id);
      if (certsList == null) {
        break missingId;
      }

      id = R.id.textView;
      // Here a plain TextView is enough to pass the cast on assignment.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new CertificateFragmentBinding((FrameLayout) rootView, certsDoneBtn, certsList,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
