/*
 * Wraps the home_list_header layout so callers reach its header image and circular user button
 * through typed fields instead of repeated findViewById calls. Either inflate overload builds the
 * view tree and hands it to bind, which looks up both children and constructs the binding. bind
 * can also wrap a tree inflated elsewhere, and a missing child ends in a NullPointerException
 * naming that ID.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeListHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerImg;

  @NonNull
  public final CircleImageView userBtn;

  private HomeListHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView headerImg,
      @NonNull CircleImageView userBtn) {
    this.rootView = rootView;
    this.headerImg = headerImg;
    this.userBtn = userBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params only, and the call
    // returns the layout root that bind needs. Attaching is done by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the first missing view.
    // For example, with header_img found and user_btn absent, the message ends in the resource
    // name of user_btn.
    missingId: {
      id = R.id.header_img;
      ImageView headerImg = ViewBindings.findChildViewById(rootView, id);
      if (headerImg == null) {
        break missingId;
      }

      id = R.id.user_btn;
      CircleImageView userBtn = ViewBindings.findChildViewById(rootView, id);
      if (userBtn == null) {
        break missingId;
      }

      return new HomeListHeaderBinding((RelativeLayout) rootView, headerImg, userBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
