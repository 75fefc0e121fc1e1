package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;

/**
 * Interface for accessing UI elements of XML file that is associated with this class.
 */
public final class SearchItemTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TranslatedTextView itemTxt;

  private SearchItemTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TranslatedTextView itemTxt) {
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
  public static SearchItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SearchItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for LayoutParams only; the caller's flag decides attachment
    // below.
    View root = inflater.inflate(R.layout.search_item_title_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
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
  public static SearchItemTitleLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.item_txt;
    // Uses the same item_txt ID as the plain text item layout, but here the found view must be a
    // TranslatedTextView.
    TranslatedTextView itemTxt = ViewBindings.findChildViewById(rootView, id);
    if (itemTxt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The top element of the layout must be a RelativeLayout for this cast to succeed.
    return new SearchItemTitleLayoutBinding((RelativeLayout) rootView, itemTxt);
  }
}
