/*
 * Binds a list fragment layout: a FrameLayout root holding a RecyclerView and two TextViews, one
 * of them named as a done button. inflate creates the layout from its resource and always hands
 * the root to bind. bind resolves the three children in order and builds the binding only when all
 * exist, throwing with the first missing id's resource name otherwise.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class PrefListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bookmarksList;

  @NonNull
  public final TextView certsDoneBtn;

  @NonNull
  public final TextView textView;

  private PrefListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bookmarksList, @NonNull TextView certsDoneBtn,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.bookmarksList = bookmarksList;
    this.certsDoneBtn = certsDoneBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the new root directly; the optional addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.pref_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bookmarks_list;
      // The lookup result is cast to RecyclerView on assignment, so a view with this id of another
      // class throws ClassCastException rather than returning null.
      RecyclerView bookmarksList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksList == null) {
        break missingId;
      }

      id = R.id.certs_done_btn;
      TextView certsDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (certsDoneBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast throws ClassCastException for any other root
      // type.
      return new PrefListFragmentBinding((FrameLayout) rootView, bookmarksList, certsDoneBtn,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: when bookmarks_list is missing, the block exits at the first step with id equal to
    // R.id.bookmarks_list, and later views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
