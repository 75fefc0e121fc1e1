/*
 * Wraps the attachment_item_layout resource, whose LinearLayout root holds a single TextView for
 * the attachment name. inflate builds the tree and bind checks for that one child, so the only
 * missing-view failure names attachment_name_txt.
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

public final class AttachmentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentNameTxt;

  private AttachmentItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentNameTxt) {
    this.rootView = rootView;
    this.attachmentNameTxt = attachmentNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params. The view is added to parent only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.attachment_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.attachment_name_txt;
      TextView attachmentNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (attachmentNameTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AttachmentItemLayoutBinding((LinearLayout) rootView, attachmentNameTxt);
    }
    // With one lookup, id here can only hold R.id.attachment_name_txt, so the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
