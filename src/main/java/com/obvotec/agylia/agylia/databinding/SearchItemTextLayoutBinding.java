package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Interface for accessing UI elements of XML file that is associated with this class.
 */
public final class SearchItemTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTxt;

  private SearchItemTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemTxt) {
    this.rootView = rootView;
    this.itemTxt = itemTxt;
  }

  /**
   * Convenience method to extract root view.
   * @return Root view of the layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate a view bound to this class.
   * @param inflater LayoutInflater for current LayoutId.
   * @return returns the binding.
   */
  @NonNull
  public static SearchItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SearchItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as this layout's root; attachment, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.search_item_text_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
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
  public static SearchItemTextLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.item_txt;
    // The lookup searches only the root's children, so item_txt must be a descendant, not the root
    // itself.
    TextView itemTxt = ViewBindings.findChildViewById(rootView, id);
    if (itemTxt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root element must be a RelativeLayout, otherwise this cast throws ClassCastException.
    return new SearchItemTextLayoutBinding((RelativeLayout) rootView, itemTxt);
  }
}
