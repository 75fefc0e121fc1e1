/*
 * Holds typed references to the views of the fragment_approval_comments layout: a FrameLayout
 * root, two button text views, a RecyclerView of comments and a plain text view. The inflate
 * overloads build the tree and hand the root to bind, which returns an instance only once all four
 * descendants are found.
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

public final class FragmentApprovalCommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addBtn;

  /**
   * Only the reference is held; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView commentLst;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final TextView textView;

  private FragmentApprovalCommentsBinding(@NonNull FrameLayout rootView, @NonNull TextView addBtn,
      @NonNull RecyclerView commentLst, @NonNull TextView doneBtn, @NonNull TextView textView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.commentLst = commentLst;
    this.doneBtn = doneBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovalCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's FrameLayout root. A
    // non-null parent only supplies layout params, and attachToParent true then attaches the root
    // by addView.
    View root = inflater.inflate(R.layout.fragment_approval_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovalCommentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // The done_btn and textView ids also appear in FragmentApprovalsLayoutBinding; each bind
    // searches only under its own root, so the shared ids do not mix views from the two layouts.
    // The order here is add_btn, comment_lst, done_btn, textView, and the first absent view is
    // reported.
    missingId: {
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.comment_lst;
      RecyclerView commentLst = ViewBindings.findChildViewById(rootView, id);
      if (commentLst == null) {
        break missingId;
      }

      id = R.id.done_btn;
      TextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentApprovalCommentsBinding((FrameLayout) rootView, addBtn, commentLst, doneBtn,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
