/*
 * Binds the approval_item_layout resource: a LinearLayout root holding title, type, user and date
 * TextViews and a divider. bind resolves the five children by id in the order date, divider,
 * title, type, user, and throws on the first one that is absent. The root itself is also exposed
 * as the public field parent. inflate only creates the view tree and then hands it to bind.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class ApprovalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDateTxt;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTypeTxt;

  @NonNull
  public final TextView itemUserTxt;

  /**
   * This is the same object that getRoot returns; bind fills it from the root view rather than by
   * a child lookup.
   */
  @NonNull
  public final LinearLayout parent;

  private ApprovalItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDateTxt,
      @NonNull View itemDivider, @NonNull TextView itemTitle, @NonNull TextView itemTypeTxt,
      @NonNull TextView itemUserTxt, @NonNull LinearLayout parent) {
    this.rootView = rootView;
    this.itemDateTxt = itemDateTxt;
    this.itemDivider = itemDivider;
    this.itemTitle = itemTitle;
    this.itemTypeTxt = itemTypeTxt;
    this.itemUserTxt = itemUserTxt;
    this.parent = parent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params. The view is added to parent separately
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.approval_item_layout, parent, false);
    // This branch needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // A layout that lacks item_date_txt fails here before any other id is checked, so the
      // message reports only that id even if more are missing.
      id = R.id.item_date_txt;
      TextView itemDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemDateTxt == null) {
        break missingId;
      }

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

      id = R.id.item_type_txt;
      TextView itemTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeTxt == null) {
        break missingId;
      }

      id = R.id.item_user_txt;
      TextView itemUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemUserTxt == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing. This cast and the one below throw
      // ClassCastException if the bound view is not a LinearLayout.
      LinearLayout parent = (LinearLayout) rootView;

      return new ApprovalItemLayoutBinding((LinearLayout) rootView, itemDateTxt, itemDivider,
          itemTitle, itemTypeTxt, itemUserTxt, parent);
    }
    // Turns the int id back into a name like "com.obvotec.agylia.agylia:id/item_user_txt" so the
    // failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
