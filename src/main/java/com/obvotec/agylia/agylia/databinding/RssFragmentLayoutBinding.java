/*
 * Binds rss_fragment_layout, a LinearLayout root holding a RecyclerView, a ProgressBar and a
 * TextView, to typed fields. inflate builds the tree and passes its root to bind. bind resolves
 * the three ids in order and either builds the binding or throws a NullPointerException with the
 * resource name of the first one missing.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class RssFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rssList;

  @NonNull
  public final ProgressBar rssProgressBar;

  @NonNull
  public final TextView rssTitleTxt;

  private RssFragmentLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rssList,
      @NonNull ProgressBar rssProgressBar, @NonNull TextView rssTitleTxt) {
    this.rootView = rootView;
    this.rssList = rssList;
    this.rssProgressBar = rssProgressBar;
    this.rssTitleTxt = rssTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RssFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached tree with no parent. The caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RssFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.rss_fragment_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RssFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // rss_list is checked first, then rss_progress_bar, then rss_title_txt. The first null ends
      // the lookups.
      id = R.id.rss_list;
      RecyclerView rssList = ViewBindings.findChildViewById(rootView, id);
      if (rssList == null) {
        break missingId;
      }

      id = R.id.rss_progress_bar;
      ProgressBar rssProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rssProgressBar == null) {
        break missingId;
      }

      id = R.id.rss_title_txt;
      TextView rssTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (rssTitleTxt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed, so a wrong root
      // class shows as ClassCastException.
      return new RssFragmentLayoutBinding((LinearLayout) rootView, rssList, rssProgressBar,
          rssTitleTxt);
    }
    // Reached only after a break, so id holds the failing lookup's id for getResourceName to
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
