/*
 * Holds typed references to the views of the file_landing_fragment layout: a CoordinatorLayout
 * root and eleven descendants. Either inflate overload builds the tree from that layout and hands
 * its root to bind. bind can also be called directly on a root the caller already has. bind
 * resolves every descendant by id before calling the private constructor, so an instance exists
 * only when all eleven are found; otherwise it throws.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FileLandingFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it already typed as CoordinatorLayout.
   * bind casts the incoming root to that class, so a tree whose root is another view type fails
   * with ClassCastException after all lookups pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView attachmentBtn;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout descriptionHolder;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final TextView statusTxt;

  @NonNull
  public final RelativeLayout titleHolder;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only caller; it stores references that bind has already checked and
   * does no lookups of its own.
   */
  private FileLandingFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView attachmentBtn,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout descriptionHolder,
      @NonNull TextView descriptionTxt, @NonNull ImageView expandedImage, @NonNull TextView openBtn,
      @NonNull TextView statusTxt, @NonNull RelativeLayout titleHolder, @NonNull TextView titleTxt,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attachmentBtn = attachmentBtn;
    this.collapsingToolbar = collapsingToolbar;
    this.descriptionHolder = descriptionHolder;
    this.descriptionTxt = descriptionTxt;
    this.expandedImage = expandedImage;
    this.openBtn = openBtn;
    this.statusTxt = statusTxt;
    this.titleHolder = titleHolder;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileLandingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is left detached; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileLandingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the call returns this layout's own root rather
    // than the parent, while a non-null parent still supplies layout params; attaching is then
    // done by addView. Passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.file_landing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileLandingFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each step stores its id in id before the null check, so the message names the first missing
    // view in this lookup order: a tree lacking both status_txt and toolbar reports status_txt.
    // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachment_btn;
      TextView attachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachmentBtn == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.description_holder;
      LinearLayout descriptionHolder = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHolder == null) {
        break missingId;
      }

      id = R.id.description_txt;
      TextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.expandedImage;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.open_btn;
      TextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.status_txt;
      TextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.title_holder;
      RelativeLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FileLandingFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          attachmentBtn, collapsingToolbar, descriptionHolder, descriptionTxt, expandedImage,
          openBtn, statusTxt, titleHolder, titleTxt, toolbar);
    }
    // getResourceName gives the full package:type/entry name for the id; if the id does not
    // resolve, Resources.NotFoundException is thrown in place of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
