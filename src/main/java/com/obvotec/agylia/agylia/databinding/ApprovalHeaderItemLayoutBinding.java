/*
 * Holds typed references to the views of the approval_header_item_layout resource: a LinearLayout
 * root with a title TextView, a divider View, a RecyclerView and a sub-item LinearLayout. Both
 * inflate overloads end in bind. bind looks up each child by id in a fixed order and either builds
 * an instance through the private constructor or throws, naming the first id it could not find.
 * Every field is final, so a binding stays tied to the one view tree it was bound to.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class ApprovalHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView approvalsLst;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout subItem;

  private ApprovalHeaderItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView approvalsLst, @NonNull View itemDivider, @NonNull TextView itemTitle,
      @NonNull LinearLayout subItem) {
    this.rootView = rootView;
    this.approvalsLst = approvalsLst;
    this.itemDivider = itemDivider;
    this.itemTitle = itemTitle;
    this.subItem = subItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container, and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params for
    // the root. Attaching is done separately below, which means bind receives the same root view
    // either way.
    View root = inflater.inflate(R.layout.approval_header_item_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalHeaderItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.approvals_lst;
      RecyclerView approvalsLst = ViewBindings.findChildViewById(rootView, id);
      if (approvalsLst == null) {
        break missingId;
      }

      // Checks run in this fixed order, so if both item_divider and item_title are absent the
      // message names item_divider only.
      id = R.id.item_divider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.sub_item;
      LinearLayout subItem = ViewBindings.findChildViewById(rootView, id);
      if (subItem == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; binding any other view type throws
      // ClassCastException.
      return new ApprovalHeaderItemLayoutBinding((LinearLayout) rootView, approvalsLst,
          itemDivider, itemTitle, subItem);
    }
    // The message carries the full resource name, such as
    // "com.obvotec.agylia.agylia:id/item_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
