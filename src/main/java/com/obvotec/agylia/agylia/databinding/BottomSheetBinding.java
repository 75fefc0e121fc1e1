/*
 * Binds bottom_sheet, a LinearLayout root containing a RecyclerView. bind checks only attach_list.
 * The bottomSheet field is not looked up but is the root itself, so bottomSheet and getRoot()
 * return the same view.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachList;

  /**
   * This field holds the same object as rootView; bind assigns it from the root.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView attachList,
      @NonNull LinearLayout bottomSheet) {
    this.rootView = rootView;
    this.attachList = attachList;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached below only when attachToParent
    // is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.attach_list;
      RecyclerView attachList = ViewBindings.findChildViewById(rootView, id);
      if (attachList == null) {
        break missingId;
      }

      // No lookup is needed for the root. The cast throws ClassCastException if the bound view is
      // not a LinearLayout.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      return new BottomSheetBinding((LinearLayout) rootView, attachList, bottomSheet);
    }
    // With only one lookup, reaching this line means attach_list was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
