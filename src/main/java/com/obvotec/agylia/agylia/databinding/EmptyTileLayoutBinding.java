/*
 * Binds the empty_tile_layout layout: inflate builds the tree, and bind finds a
 * TranslatedTextView, a LinearLayout and a RelativeLayout by id under the RelativeLayout root. The
 * lookups run in the fixed order content_description, media_holder, text_holder, and the first
 * null ends the search with a NullPointerException naming that id. On success, every final field
 * refers to a view in the bound tree.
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

public final class EmptyTileLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TranslatedTextView contentDescription;

  @NonNull
  public final LinearLayout mediaHolder;

  /**
   * Typed RelativeLayout here, whereas EmptySearchLayoutBinding types its text_holder as
   * LinearLayout; if the view under text_holder is not a RelativeLayout, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout textHolder;

  private EmptyTileLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TranslatedTextView contentDescription, @NonNull LinearLayout mediaHolder,
      @NonNull RelativeLayout textHolder) {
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
  public static EmptyTileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyTileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when not attaching; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.empty_tile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTileLayoutBinding bind(@NonNull View rootView) {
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
      RelativeLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new EmptyTileLayoutBinding((RelativeLayout) rootView, contentDescription, mediaHolder,
          textHolder);
    }
    // If media_holder is found but text_holder is not, id still holds text_holder, so the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
