package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Interface for accessing UI elements of XML file that is associated with this class.
 */
public final class SearchItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitleTxt;

  @NonNull
  public final TextView itemTitleTxt2;

  private SearchItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemTitleTxt, @NonNull TextView itemTitleTxt2) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemTitleTxt = itemTitleTxt;
    this.itemTitleTxt2 = itemTitleTxt2;
  }

  /**
   * Convenience method to extract root view.
   * @return Root view of the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate a view bound to this class.
   * @param inflater LayoutInflater for current LayoutId.
   * @return returns the binding.
   */
  @NonNull
  public static SearchItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SearchItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root the parent's LayoutParams; the view is
    // added by hand below only when requested.
    View root = inflater.inflate(R.layout.search_item_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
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
  public static SearchItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a failure can report which view was missing.
    int id;
    // Breaking out of this block skips the return and falls through to the throw, with id naming
    // the first view that was not found.
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title_txt;
      TextView itemTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTxt == null) {
        break missingId;
      }

      id = R.id.item_title_txt2;
      TextView itemTitleTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTxt2 == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a ConstraintLayout or
      // this throws ClassCastException.
      return new SearchItemLayoutBinding((ConstraintLayout) rootView, itemImage, itemTitleTxt,
          itemTitleTxt2);
    }
    // The error reports the resource name, not the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
