/*
 * Binds the media content layout: a CoordinatorLayout root holding an app bar with a collapsing
 * toolbar, a tab layout, a ViewPager and a media3 PlayerView inside its holder, plus text views
 * for the title, description, status and actions. inflate expands R.layout.media_content_fragment,
 * attaches it to the parent only when asked, and calls bind. bind fetches all sixteen children by
 * ID and returns a binding only when every one exists, so no field is ever null. Every view is
 * held as a public final field set once by the private constructor.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public final class MediaContentFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a CoordinatorLayout.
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
  public final TextView commentBtn;

  @NonNull
  public final LinearLayout descriptionHolder;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final LinearLayout pageHolder;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FrameLayout playerHolder;

  /**
   * Typed as the media3 PlayerView, so the layout must use that class under player_view or the
   * lookup's cast fails.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView statusTxt;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout titleHolder;

  @NonNull
  public final TextView titleTxt;

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar; a view of the platform class under
   * this ID would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, so it can rely on every argument being non-null.
   */
  private MediaContentFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView attachmentBtn,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView commentBtn,
      @NonNull LinearLayout descriptionHolder, @NonNull TextView descriptionTxt,
      @NonNull TextView openBtn, @NonNull LinearLayout pageHolder, @NonNull ViewPager pager,
      @NonNull FrameLayout playerHolder, @NonNull PlayerView playerView,
      @NonNull TextView statusTxt, @NonNull TabLayout tabLayout, @NonNull RelativeLayout titleHolder,
      @NonNull TextView titleTxt, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attachmentBtn = attachmentBtn;
    this.collapsingToolbar = collapsingToolbar;
    this.commentBtn = commentBtn;
    this.descriptionHolder = descriptionHolder;
    this.descriptionTxt = descriptionTxt;
    this.openBtn = openBtn;
    this.pageHolder = pageHolder;
    this.pager = pager;
    this.playerHolder = playerHolder;
    this.playerView = playerView;
    this.statusTxt = statusTxt;
    this.tabLayout = tabLayout;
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
  public static MediaContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attach, which leaves placing the
    // root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the layout root for bind; the optional parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.media_content_fragment, parent, false);
    // With attachToParent true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaContentFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the error path can report which view failed.
    int id;
    // A break from any of the sixteen checks skips the return and falls to the exception below.
    missingId: {
      id = R.id.app_bar_layout;
      // The generic lookup casts to the variable's type, so an ID that names a view of another
      // class fails here with ClassCastException rather than reaching the missing-view path.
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

      id = R.id.comment_btn;
      TextView commentBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentBtn == null) {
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

      id = R.id.open_btn;
      TextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.page_holder;
      LinearLayout pageHolder = ViewBindings.findChildViewById(rootView, id);
      if (pageHolder == null) {
        break missingId;
      }

      id = R.id.pager;
      // The support ViewPager class from androidx.viewpager; a ViewPager2 under this ID would not
      // match the cast.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.player_holder;
      FrameLayout playerHolder = ViewBindings.findChildViewById(rootView, id);
      if (playerHolder == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.status_txt;
      TextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      // The root cast throws ClassCastException when the layout root is not a CoordinatorLayout.
      return new MediaContentFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          attachmentBtn, collapsingToolbar, commentBtn, descriptionHolder, descriptionTxt, openBtn,
          pageHolder, pager, playerHolder, playerView, statusTxt, tabLayout, titleHolder, titleTxt,
          toolbar);
    }
    // Resolves the ID to a name like "com.obvotec.agylia.agylia:id/toolbar" for the message. The
    // IDs come from R, so each one resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first absent view in lookup order only; for example, if title_txt and toolbar
    // were both missing, only title_txt would be named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
