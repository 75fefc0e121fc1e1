package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Interface for accessing UI elements of XML file that is associated with this class.
 */
public final class SubmitFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView filesBtn;

  @NonNull
  public final EditText msgTxt;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView subBtn;

  @NonNull
  public final LinearLayout titleHolder;

  /**
   * Several parameters share the TextView type, so swapped arguments would compile yet bind the
   * wrong buttons.
   */
  private SubmitFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView filesBtn, @NonNull EditText msgTxt,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView saveBtn,
      @NonNull TextView subBtn, @NonNull LinearLayout titleHolder) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.filesBtn = filesBtn;
    this.msgTxt = msgTxt;
    this.nestedScrollView = nestedScrollView;
    this.saveBtn = saveBtn;
    this.subBtn = subBtn;
    this.titleHolder = titleHolder;
  }

  /**
   * Convenience method to extract root view.
   * @return Root view of the layout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate a view bound to this class.
   * @param inflater LayoutInflater for current LayoutId.
   * @return returns the binding.
   */
  @NonNull
  public static SubmitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Method to inflate a view bound to this class.
   * @param inflater LayoutInflater for current LayoutId.
   * @param parent Parent ViewGroup for this view. Used by inflater.
   * @param attachToParent Boolean value of whether we should inflate View to parent or not.
   * @return returns the binding.
   */
  @NonNull
  public static SubmitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching applies its LayoutParams while keeping the returned
    // view as this layout's root.
    View root = inflater.inflate(R.layout.submit_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Method to bind an inflated view to this class.
   * @param rootView root view for the layout that this class is associated with.
   * @return returns the binding.
   */
  @NonNull
  public static SubmitFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a failure can report which view was missing.
    int id;
    // On any missing view the break skips the return and reaches the throw, with id set to that
    // view's ID. Views are checked in the order below.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // The lookup reaches views nested inside app_bar_layout, since it searches every descendant
      // of each child of the root.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.files_btn;
      TextView filesBtn = ViewBindings.findChildViewById(rootView, id);
      if (filesBtn == null) {
        break missingId;
      }

      id = R.id.msg_txt;
      // msg_txt must be an EditText, not just a TextView, for this binding to hold it.
      EditText msgTxt = ViewBindings.findChildViewById(rootView, id);
      if (msgTxt == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.sub_btn;
      TextView subBtn = ViewBindings.findChildViewById(rootView, id);
      if (subBtn == null) {
        break missingId;
      }

      id = R.id.title_holder;
      LinearLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      // The root element must be a CoordinatorLayout or this cast throws ClassCastException.
      return new SubmitFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, filesBtn, msgTxt, nestedScrollView, saveBtn, subBtn, titleHolder);
    }
    // The message names the missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
