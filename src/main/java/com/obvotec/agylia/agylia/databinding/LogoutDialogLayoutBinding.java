/*
 * Binds the logout dialog layout: a LinearLayout root plus fifteen child views, including several
 * RelativeLayout rows, a RecyclerView and text and image views. A caller either calls inflate,
 * which expands R.layout.logout_dialog_layout and hands the root to bind, or calls bind directly
 * on an existing view. bind resolves each child by ID in a fixed order and stops at the first one
 * that is absent. A binding is therefore built only when every view is present, and its fields
 * never change afterward.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

@SuppressWarnings("all")
public final class LogoutDialogLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the other views are reached through the public final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout approvalsBtn;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final RelativeLayout bookmarkBtn;

  @NonNull
  public final RelativeLayout certBtn;

  @NonNull
  public final RecyclerView configList;

  @NonNull
  public final RelativeLayout cpdBtn;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final RelativeLayout likesBtn;

  @NonNull
  public final RelativeLayout logoutBtn;

  @NonNull
  public final TextView manageStorateBtn;

  @NonNull
  public final AppCompatImageView profileIcon;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView userEmailTxt;

  @NonNull
  public final RelativeLayout userHolder;

  @NonNull
  public final TextView userNameTxt;

  private LogoutDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout approvalsBtn, @NonNull ImageView avatarImg,
      @NonNull RelativeLayout bookmarkBtn, @NonNull RelativeLayout certBtn,
      @NonNull RecyclerView configList, @NonNull RelativeLayout cpdBtn, @NonNull TextView doneBtn,
      @NonNull RelativeLayout likesBtn, @NonNull RelativeLayout logoutBtn,
      @NonNull TextView manageStorateBtn, @NonNull AppCompatImageView profileIcon,
      @NonNull TextView textView, @NonNull TextView userEmailTxt, @NonNull RelativeLayout userHolder,
      @NonNull TextView userNameTxt) {
    this.rootView = rootView;
    this.approvalsBtn = approvalsBtn;
    this.avatarImg = avatarImg;
    this.bookmarkBtn = bookmarkBtn;
    this.certBtn = certBtn;
    this.configList = configList;
    this.cpdBtn = cpdBtn;
    this.doneBtn = doneBtn;
    this.likesBtn = likesBtn;
    this.logoutBtn = logoutBtn;
    this.manageStorateBtn = manageStorateBtn;
    this.profileIcon = profileIcon;
    this.textView = textView;
    this.userEmailTxt = userEmailTxt;
    this.userHolder = userHolder;
    this.userNameTxt = userNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller is left to add the returned root
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is always the layout root that bind
    // expects; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.logout_dialog_layout, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutDialogLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being resolved so the error path can name the view that was not
    // found.
    int id;
    // Each break leaves this block early; the return inside runs only when all fifteen lookups
    // succeed.
    missingId: {
      id = R.id.approvals_btn;
      // The result type comes from the assignment, so a view with this ID but a different class
      // fails with ClassCastException here, not with the missing-view error.
      RelativeLayout approvalsBtn = ViewBindings.findChildViewById(rootView, id);
      if (approvalsBtn == null) {
        break missingId;
      }

      id = R.id.avatar_img;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      // IDs such as bookmarkBtn, certBtn and likesBtn keep their camel-case resource names as they
      // stand, unlike the snake-case ones around them.
      id = R.id.bookmarkBtn;
      RelativeLayout bookmarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkBtn == null) {
        break missingId;
      }

      id = R.id.certBtn;
      RelativeLayout certBtn = ViewBindings.findChildViewById(rootView, id);
      if (certBtn == null) {
        break missingId;
      }

      id = R.id.config_list;
      RecyclerView configList = ViewBindings.findChildViewById(rootView, id);
      if (configList == null) {
        break missingId;
      }

      id = R.id.cpdBtn;
      RelativeLayout cpdBtn = ViewBindings.findChildViewById(rootView, id);
      if (cpdBtn == null) {
        break missingId;
      }

      id = R.id.done_btn;
      TextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.likesBtn;
      RelativeLayout likesBtn = ViewBindings.findChildViewById(rootView, id);
      if (likesBtn == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      RelativeLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.manage_storate_btn;
      TextView manageStorateBtn = ViewBindings.findChildViewById(rootView, id);
      if (manageStorateBtn == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      AppCompatImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.user_email_txt;
      TextView userEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTxt == null) {
        break missingId;
      }

      id = R.id.user_holder;
      RelativeLayout userHolder = ViewBindings.findChildViewById(rootView, id);
      if (userHolder == null) {
        break missingId;
      }

      id = R.id.user_name_txt;
      TextView userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout requires the layout's root to be that type.
      return new LogoutDialogLayoutBinding((LinearLayout) rootView, approvalsBtn, avatarImg,
          bookmarkBtn, certBtn, configList, cpdBtn, doneBtn, likesBtn, logoutBtn, manageStorateBtn,
          profileIcon, textView, userEmailTxt, userHolder, userNameTxt);
    }
    // Reached only through a break; getResourceName turns the stored numeric ID into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch failures from bind
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
