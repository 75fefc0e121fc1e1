/*
 * Binds the downloading_content_layout hierarchy, a RelativeLayout root, to a cancel button of the
 * app's TranslatedButton class, a TextView and a ProgressBar. inflate hands off to bind, which
 * looks up the three ids in order. bind returns a binding only when all three views are found;
 * otherwise it throws, naming the first missing id.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedButton;
import com.obvotec.agylia.agylia.R;

public final class DownloadingContentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with id cancel_btn must be a TranslatedButton or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final TranslatedButton cancelBtn;

  @NonNull
  public final TextView downloadingTxt;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after all three lookups have returned views, so each field is non-null
   * for the life of the object.
   */
  private DownloadingContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TranslatedButton cancelBtn, @NonNull TextView downloadingTxt,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.downloadingTxt = downloadingTxt;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadingContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadingContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and attaching is a separate step, so a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.downloading_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadingContentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The first failed lookup ends the block. With cancel_btn and progressBar both missing, the
      // message names cancel_btn.
      id = R.id.cancel_btn;
      TranslatedButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.downloading_txt;
      TextView downloadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (downloadingTxt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type causes a ClassCastException.
      return new DownloadingContentLayoutBinding((RelativeLayout) rootView, cancelBtn,
          downloadingTxt, progressBar);
    }
    // getResourceName turns the leftover id into the view's full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
