/*
 * Holds typed references to the views of the fragment_approvals_layout layout: a FrameLayout root
 * with two RecyclerViews, a ProgressBar, an appcompat SearchView and four text views. The inflate
 * overloads build the tree and pass its root to bind. bind resolves all eight descendants by id in
 * a fixed order and either returns a complete instance or throws NullPointerException naming the
 * first id it could not find.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class FragmentApprovalsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView doneBtn;

  /**
   * Declared as a RecyclerView despite the name, so the view with id expandableListView must be a
   * RecyclerView for bind to succeed.
   */
  @NonNull
  public final RecyclerView expandableListView;

  @NonNull
  public final ProgressBar fetching;

  @NonNull
  public final TextView notFoundTxt;

  @NonNull
  public final RecyclerView searchListView;

  /**
   * This is the androidx.appcompat SearchView, not the platform android.widget.SearchView; a
   * platform SearchView under search_txt makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SearchView searchTxt;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView title;

  private FragmentApprovalsLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView doneBtn,
      @NonNull RecyclerView expandableListView, @NonNull ProgressBar fetching,
      @NonNull TextView notFoundTxt, @NonNull RecyclerView searchListView,
      @NonNull SearchView searchTxt, @NonNull TextView textView, @NonNull TextView title) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.expandableListView = expandableListView;
    this.fetching = fetching;
    this.notFoundTxt = notFoundTxt;
    this.searchListView = searchListView;
    this.searchTxt = searchTxt;
    this.textView = textView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovalsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so the call returns this layout's root rather than the parent. The
    // parent, if any, only supplies layout params, and addView attaches the root afterwards when
    // requested.
    View root = inflater.inflate(R.layout.fragment_approvals_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovalsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run done_btn, expandableListView, fetching, not_found_txt, searchListView,
    // search_txt, textView, title; if a tree lacks both fetching and title, the error names
    // fetching. Only descendants of rootView are searched.
    missingId: {
      id = R.id.done_btn;
      TextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.expandableListView;
      RecyclerView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.fetching;
      ProgressBar fetching = ViewBindings.findChildViewById(rootView, id);
      if (fetching == null) {
        break missingId;
      }

      id = R.id.not_found_txt;
      TextView notFoundTxt = ViewBindings.findChildViewById(rootView, id);
      if (notFoundTxt == null) {
        break missingId;
      }

      id = R.id.searchListView;
      RecyclerView searchListView = ViewBindings.findChildViewById(rootView, id);
      if (searchListView == null) {
        break missingId;
      }

      id = R.id.search_txt;
      SearchView searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentApprovalsLayoutBinding((FrameLayout) rootView, doneBtn,
          expandableListView, fetching, notFoundTxt, searchListView, searchTxt, textView, title);
    }
    // getResourceName gives the full package:type/entry form of the id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
