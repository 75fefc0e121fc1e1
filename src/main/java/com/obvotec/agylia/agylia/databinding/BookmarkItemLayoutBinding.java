/*
 * Binds bookmark_item_layout: a RelativeLayout root with a content ImageView, a LinearLayout, and
 * title and description TextViews. bind checks content_description, content_image, content_title
 * and text_holder in that order. It stops at the first one absent, so at most one missing id is
 * ever reported. On success, all four children and the root are kept in final fields.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class BookmarkItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and set once by the private constructor, so callers can read them
   * but a binding can never be pointed at other views.
   */
  @NonNull
  public final TextView contentDescription;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final LinearLayout textHolder;

  private BookmarkItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentDescription, @NonNull ImageView contentImage,
      @NonNull TextView contentTitle, @NonNull LinearLayout textHolder) {
    this.rootView = rootView;
    this.contentDescription = contentDescription;
    this.contentImage = contentImage;
    this.contentTitle = contentTitle;
    this.textHolder = textHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only resolves the root's layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.bookmark_item_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.content_description;
      TextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      // content_title is checked after content_description. Swapping these steps changes only
      // which id the error names when both views are absent.
      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.text_holder;
      LinearLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new BookmarkItemLayoutBinding((RelativeLayout) rootView, contentDescription,
          contentImage, contentTitle, textHolder);
    }
    // getResourceName turns the int into "package:id/name", for example
    // "com.obvotec.agylia.agylia:id/content_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
