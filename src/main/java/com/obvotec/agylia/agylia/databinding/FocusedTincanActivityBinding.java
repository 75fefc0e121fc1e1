/*
 * Holds typed references to the views of the focused_tincan_activity layout: a LinearLayout root,
 * an action bar holder, a WebView, an image view and a circular user image. The inflate overloads
 * build the tree and hand the root to bind. bind returns an instance only when all four
 * descendants are found, and otherwise throws NullPointerException naming the first missing id.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FocusedTincanActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBarHolder;

  @NonNull
  public final WebView browserWebview;

  @NonNull
  public final ImageView imageView3;

  /**
   * Typed as CircleImageView; if the view with id user_btn is of some other class, the assignment
   * in bind fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final CircleImageView userBtn;

  private FocusedTincanActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionBarHolder, @NonNull WebView browserWebview,
      @NonNull ImageView imageView3, @NonNull CircleImageView userBtn) {
    this.rootView = rootView;
    this.actionBarHolder = actionBarHolder;
    this.browserWebview = browserWebview;
    this.imageView3 = imageView3;
    this.userBtn = userBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusedTincanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusedTincanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned root is this layout's own LinearLayout even
    // when a parent is given. The parent only supplies layout params, and attaching, when asked
    // for, is done by addView.
    View root = inflater.inflate(R.layout.focused_tincan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusedTincanActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookup order is action_bar_holder, browser_webview, imageView3, user_btn; the first one that
    // is absent ends the block and is the one reported.
    missingId: {
      id = R.id.action_bar_holder;
      LinearLayout actionBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (actionBarHolder == null) {
        break missingId;
      }

      id = R.id.browser_webview;
      WebView browserWebview = ViewBindings.findChildViewById(rootView, id);
      if (browserWebview == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.user_btn;
      CircleImageView userBtn = ViewBindings.findChildViewById(rootView, id);
      if (userBtn == null) {
        break missingId;
      }

      return new FocusedTincanActivityBinding((LinearLayout) rootView, actionBarHolder, browserWebview,
          imageView3, userBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
