/*
 * Binds item_buttons_layout, whose LinearLayoutCompat root holds three ImageViews (bookmark_btn,
 * download_btn, like_btn) and a ProgressBar. inflate turns the layout resource into a tree and
 * passes it to bind. bind resolves all four children one after another and builds the binding only
 * when every lookup succeeds, so a returned instance never holds a null view.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class ItemButtonsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView bookmarkBtn;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ProgressBar downloadProgressbar;

  @NonNull
  public final ImageView likeBtn;

  private ItemButtonsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView bookmarkBtn, @NonNull ImageView downloadBtn,
      @NonNull ProgressBar downloadProgressbar, @NonNull ImageView likeBtn) {
    this.rootView = rootView;
    this.bookmarkBtn = bookmarkBtn;
    this.downloadBtn = downloadBtn;
    this.downloadProgressbar = downloadProgressbar;
    this.likeBtn = likeBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_buttons_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonsLayoutBinding bind(@NonNull View rootView) {
    // id is overwritten before each of the four lookups, so after a break it holds the ID that
    // failed. For example, if bookmark_btn and download_btn resolve but download_progressbar does
    // not, the exception is built from download_progressbar and like_btn is never looked up.
    int id;
    missingId: {
      id = R.id.bookmark_btn;
      ImageView bookmarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkBtn == null) {
        break missingId;
      }

      id = R.id.download_btn;
      ImageView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.download_progressbar;
      ProgressBar downloadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressbar == null) {
        break missingId;
      }

      id = R.id.like_btn;
      ImageView likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      return new ItemButtonsLayoutBinding((LinearLayoutCompat) rootView, bookmarkBtn, downloadBtn,
          downloadProgressbar, likeBtn);
    }
    // getResourceName returns the package:type/entry form of the ID, which the message appends
    // after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
