/*
 * Binds the empty_search_layout layout: inflate builds the tree, and bind finds a
 * TranslatedTextView and two LinearLayouts by id under the RelativeLayout root. The lookups run in
 * a fixed order (content_description, media_holder, text_holder), and the first null ends the
 * search, so a failure reports exactly one missing id. Callers get either a holder with every
 * final field set or a NullPointerException.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;

public final class EmptySearchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TranslatedTextView contentDescription;

  @NonNull
  public final LinearLayout mediaHolder;

  @NonNull
  public final LinearLayout textHolder;

  /**
   * Private, so a holder exists only after bind has found all three children.
   */
  private EmptySearchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TranslatedTextView contentDescription, @NonNull LinearLayout mediaHolder,
      @NonNull LinearLayout textHolder) {
    this.rootView = rootView;
    this.contentDescription = contentDescription;
    this.mediaHolder = mediaHolder;
    this.textHolder = textHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptySearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptySearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when not attaching; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.empty_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptySearchLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.content_description;
      TranslatedTextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.media_holder;
      LinearLayout mediaHolder = ViewBindings.findChildViewById(rootView, id);
      if (mediaHolder == null) {
        break missingId;
      }

      id = R.id.text_holder;
      LinearLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new EmptySearchLayoutBinding((RelativeLayout) rootView, contentDescription,
          mediaHolder, textHolder);
    }
    // If content_description is found but media_holder is not, id still holds media_holder, the
    // message names it, and text_holder is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
