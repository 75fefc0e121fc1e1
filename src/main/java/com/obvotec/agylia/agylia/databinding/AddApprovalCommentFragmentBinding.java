/*
 * Keeps typed references to the comment field and save button of add_approval_comment_fragment,
 * looked up once. The inflate methods build the layout and pass its root to bind. bind finds each
 * required id in turn and throws if one is absent, naming that id.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Holds the views of add_approval_comment_fragment: the comment field and its save button.
 */
public final class AddApprovalCommentFragmentBinding implements ViewBinding {
  /**
   * The layout's root view, which bind casts to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentTxt;

  @NonNull
  public final TextView saveBtn;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AddApprovalCommentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText commentTxt, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.commentTxt = commentTxt;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddApprovalCommentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddApprovalCommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so bind receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.add_approval_comment_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddApprovalCommentFragmentBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so the error thrown after the block names the view that was
    // missing.
    int id;
    // A break leaves the labelled block, skips the return and reaches the error.
    missingId: {
      id = R.id.comment_txt;
      EditText commentTxt = ViewBindings.findChildViewById(rootView, id);
      if (commentTxt == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new AddApprovalCommentFragmentBinding((LinearLayout) rootView, commentTxt, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
