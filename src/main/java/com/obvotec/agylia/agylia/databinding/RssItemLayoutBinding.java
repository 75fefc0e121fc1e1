package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Interface for accessing UI elements of XML file that is associated with this class.
 */
public final class RssItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rssItemAuthTxt;

  @NonNull
  public final TextView rssItemDateTxt;

  @NonNull
  public final HtmlTextView rssItemDescriptionTxt;

  @NonNull
  public final TextView rssItemTitleTxt;

  private RssItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rssItemAuthTxt, @NonNull TextView rssItemDateTxt,
      @NonNull HtmlTextView rssItemDescriptionTxt, @NonNull TextView rssItemTitleTxt) {
    this.rootView = rootView;
    this.rssItemAuthTxt = rssItemAuthTxt;
    this.rssItemDateTxt = rssItemDateTxt;
    this.rssItemDescriptionTxt = rssItemDescriptionTxt;
    this.rssItemTitleTxt = rssItemTitleTxt;
  }

  /**
   * Convenience method to extract root view.
   * @return Root view of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate a view bound to this class.
   * @param inflater LayoutInflater for current LayoutId.
   * @return returns the binding.
   */
  @NonNull
  public static RssItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static RssItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's LayoutParams apply while
    // the returned view stays this layout's root instead of the parent.
    View root = inflater.inflate(R.layout.rss_item_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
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
  public static RssItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a failure can report which view was missing.
    int id;
    // Any failed lookup breaks out of this block with id still set to the view that was not found.
    // Lookups run in this fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.rss_item_auth_txt;
      TextView rssItemAuthTxt = ViewBindings.findChildViewById(rootView, id);
      if (rssItemAuthTxt == null) {
        break missingId;
      }

      id = R.id.rss_item_date_txt;
      TextView rssItemDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (rssItemDateTxt == null) {
        break missingId;
      }

      id = R.id.rss_item_description_txt;
      HtmlTextView rssItemDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (rssItemDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.rss_item_title_txt;
      TextView rssItemTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (rssItemTitleTxt == null) {
        break missingId;
      }

      // The inflated root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new RssItemLayoutBinding((LinearLayout) rootView, rssItemAuthTxt, rssItemDateTxt,
          rssItemDescriptionTxt, rssItemTitleTxt);
    }
    // Converts the numeric ID into its package:type/name form for the message, so the failure
    // names the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
