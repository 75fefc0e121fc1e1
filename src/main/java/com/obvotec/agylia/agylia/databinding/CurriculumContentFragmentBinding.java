/*
 * Binds the curriculum_content_fragment layout, whose root is a CoordinatorLayout, to thirteen
 * named children: the app bar, collapsing toolbar and toolbar, an ImageView, four holder layouts,
 * four TextViews and a RecyclerView of curriculum items. Callers get an instance from inflate,
 * which inflates and then delegates, or from bind on an existing hierarchy. bind walks the ids one
 * after another and either returns a fully populated binding or throws, naming the first absent
 * id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Every public field is final and set once in the private constructor, so a binding can never hold
 * a partly filled set of views.
 */
public final class CurriculumContentFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout contentHolder;

  @NonNull
  public final RecyclerView curriculumItemList;

  @NonNull
  public final LinearLayout descriptionHolder;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final LinearLayout infoHolder;

  /**
   * openBtn is declared as a TextView, so only TextView methods are available through this field,
   * whatever its id suggests.
   */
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
   * Only bind calls this constructor, and only after all thirteen lookups have succeeded, which is
   * why every parameter is marked non-null.
   */
  private CurriculumContentFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout contentHolder, @NonNull RecyclerView curriculumItemList,
      @NonNull LinearLayout descriptionHolder, @NonNull TextView descriptionTxt,
      @NonNull ImageView expandedImage, @NonNull LinearLayout infoHolder,
      @NonNull TextView openBtn, @NonNull TextView statusTxt, @NonNull RelativeLayout titleHolder,
      @NonNull TextView titleTxt, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.contentHolder = contentHolder;
    this.curriculumItemList = curriculumItemList;
    this.descriptionHolder = descriptionHolder;
    this.descriptionTxt = descriptionTxt;
    this.expandedImage = expandedImage;
    this.infoHolder = infoHolder;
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
  public static CurriculumContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurriculumContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; parent still supplies layout
    // parameters, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.curriculum_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurriculumContentFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The lookup order is fixed. When several views are missing, only the earliest is reported:
      // with both content_holder and toolbar absent, the message names content_holder.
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

      id = R.id.content_holder;
      LinearLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      // This id is camel-cased while most others use underscores, so the lookup depends on the
      // exact spelling in the layout.
      id = R.id.curriculumItemList;
      RecyclerView curriculumItemList = ViewBindings.findChildViewById(rootView, id);
      if (curriculumItemList == null) {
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

      id = R.id.info_holder;
      LinearLayout infoHolder = ViewBindings.findChildViewById(rootView, id);
      if (infoHolder == null) {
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

      // Toolbar here is the appcompat class. A view with this id of a different Toolbar class
      // fails the assignment with ClassCastException rather than breaking out.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a root of any other type throws
      // ClassCastException.
      return new CurriculumContentFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, contentHolder, curriculumItemList, descriptionHolder, descriptionTxt,
          expandedImage, infoHolder, openBtn, statusTxt, titleHolder, titleTxt, toolbar);
    }
    // The id left from the failed step is turned into its resource name, so the exception
    // identifies the exact view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
