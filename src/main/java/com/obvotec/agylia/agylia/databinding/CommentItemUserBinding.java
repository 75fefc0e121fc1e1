/*
 * Binds comment_item_user: a RelativeLayout root with comment, date and name TextViews and a
 * CircleImageView for the user picture. It shares comment_txt and date_txt with CommentItemBinding
 * and adds name_txt and user_img. bind checks these four ids in order and throws, naming the first
 * one missing.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CommentItemUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentTxt;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView nameTxt;

  /**
   * CircleImageView is an ImageView subclass from a third-party library; any other view type under
   * user_img makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView userImg;

  private CommentItemUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView commentTxt,
      @NonNull TextView dateTxt, @NonNull TextView nameTxt, @NonNull CircleImageView userImg) {
    this.rootView = rootView;
    this.commentTxt = commentTxt;
    this.dateTxt = dateTxt;
    this.nameTxt = nameTxt;
    this.userImg = userImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only resolves the root's layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.comment_item_user, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemUserBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.comment_txt;
      TextView commentTxt = ViewBindings.findChildViewById(rootView, id);
      if (commentTxt == null) {
        break missingId;
      }

      id = R.id.date_txt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      // This lookup is reached only once both shared ids were found, so a layout with just
      // comment_txt and date_txt fails here at name_txt.
      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.user_img;
      CircleImageView userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CommentItemUserBinding((RelativeLayout) rootView, commentTxt, dateTxt, nameTxt,
          userImg);
    }
    // Gives a name like "com.obvotec.agylia.agylia:id/user_img" instead of a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
