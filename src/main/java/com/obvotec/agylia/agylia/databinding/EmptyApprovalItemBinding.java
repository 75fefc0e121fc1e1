/*
 * Binds the empty_approval_item layout to typed fields: the inflate overloads build the view tree
 * and pass it to bind, which finds a RecyclerView and two TextViews by id under the root. The
 * holder keeps the root LinearLayout and those three children in final fields. bind either returns
 * a fully populated holder or throws a NullPointerException naming the first id it could not find.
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

public final class EmptyApprovalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView approvalsLst;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView subItem;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private EmptyApprovalItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView approvalsLst, @NonNull TextView itemTitle, @NonNull TextView subItem) {
    this.rootView = rootView;
    this.approvalsLst = approvalsLst;
    this.itemTitle = itemTitle;
    this.subItem = subItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyApprovalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and takes no layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyApprovalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the root gets layout params from it;
    // attaching happens afterwards by hand, so attachToParent true needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.empty_approval_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyApprovalItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.approvals_lst;
      RecyclerView approvalsLst = ViewBindings.findChildViewById(rootView, id);
      if (approvalsLst == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.sub_item;
      TextView subItem = ViewBindings.findChildViewById(rootView, id);
      if (subItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new EmptyApprovalItemBinding((LinearLayout) rootView, approvalsLst, itemTitle,
          subItem);
    }
    // id still holds the last id tried: if approvals_lst and item_title are found but sub_item is
    // not, the message names sub_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
