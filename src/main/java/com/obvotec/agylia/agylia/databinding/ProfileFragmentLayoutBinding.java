/*
 * Binds the views of the profile_fragment_layout resource to typed fields, so callers get each
 * widget without doing their own lookups. A caller gets an instance either from inflate, which
 * builds the view tree and hands its root to bind, or from bind on a tree that is already
 * inflated. bind looks up nine child views by id in a fixed order and reuses the
 * SwipeRefreshLayout root itself for one more field. It then either builds the binding or throws
 * when a required view is absent. All fields are final and set once by the private constructor, so
 * one binding always refers to one view tree.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageButton editBtn;

  @NonNull
  public final TextView emailTxt;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final RecyclerView profileFields;

  /**
   * Not found by id. bind casts the root view itself into this field, so it and getRoot() return
   * the same instance.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CircleImageView userImg;

  private ProfileFragmentLayoutBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageButton editBtn, @NonNull TextView emailTxt, @NonNull LinearLayout headerView,
      @NonNull TextView nameTxt, @NonNull RecyclerView profileFields,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull CircleImageView userImg) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.editBtn = editBtn;
    this.emailTxt = emailTxt;
    this.headerView = headerView;
    this.nameTxt = nameTxt;
    this.profileFields = profileFields;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.userImg = userImg;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and no container supplies layout parameters
   * for the root.
   */
  @NonNull
  public static ProfileFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout's own root
    // rather than the parent. The parent is still passed so the root gets layout parameters that
    // suit it.
    View root = inflater.inflate(R.layout.profile_fragment_layout, parent, false);
    // Attaching is done by hand once inflation is complete. With attachToParent true, parent must
    // be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the view that failed. Only the successful path returns from inside it.
    missingId: {
      // Lookups run in this order, so when several views are missing, the first one in the
      // sequence is the one reported.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      ImageButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.email_txt;
      TextView emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      id = R.id.header_view;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.profile_fields;
      RecyclerView profileFields = ViewBindings.findChildViewById(rootView, id);
      if (profileFields == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another class throws ClassCastException here,
      // after the earlier seven lookups have already succeeded.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_img;
      CircleImageView userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      // The same root object goes in twice, once as the private root and once as swipeRefresh.
      return new ProfileFragmentLayoutBinding((SwipeRefreshLayout) rootView, appBarLayout,
          collapsingToolbar, editBtn, emailTxt, headerView, nameTxt, profileFields, swipeRefresh,
          toolbar, userImg);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, an absent
    // user_img is reported by its resource name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
