/*
 * Binds the curriculum_item_layout hierarchy, a RelativeLayout root, to ten children: text views
 * for title, description, type and duration, image views for content, speaker and download, a
 * ProgressBar and two holder LinearLayouts. inflate hands the inflated root to bind. bind checks
 * each id in turn and returns only when every view is present; otherwise it throws with the first
 * missing id's resource name.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * All references are final and filled once, so each instance always points at the same ten views
 * of one inflated root.
 */
public final class CurriculumItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentDescription;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TextView contentType;

  /**
   * downloadBtn is declared as an ImageView, so the view with id download_btn must be an ImageView
   * or a subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ProgressBar downloadProgressbar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout mediaHolder;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final LinearLayout textHolder;

  /**
   * The private constructor leaves bind as the only route to an instance, and bind calls it only
   * once every lookup has returned a view.
   */
  private CurriculumItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentDescription, @NonNull ImageView contentImage,
      @NonNull TextView contentTitle, @NonNull TextView contentType,
      @NonNull ImageView downloadBtn, @NonNull ProgressBar downloadProgressbar,
      @NonNull TextView durationText, @NonNull LinearLayout mediaHolder,
      @NonNull ImageView speakerImage, @NonNull LinearLayout textHolder) {
    this.rootView = rootView;
    this.contentDescription = contentDescription;
    this.contentImage = contentImage;
    this.contentTitle = contentTitle;
    this.contentType = contentType;
    this.downloadBtn = downloadBtn;
    this.downloadProgressbar = downloadProgressbar;
    this.durationText = durationText;
    this.mediaHolder = mediaHolder;
    this.speakerImage = speakerImage;
    this.textHolder = textHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurriculumItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root with no layout parameters derived from a
    // container; they are only produced when a parent is passed to the other overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurriculumItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so the returned binding's root is the inflated
    // RelativeLayout even when it is added to parent.
    View root = inflater.inflate(R.layout.curriculum_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurriculumItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first lookup that returns null breaks out with id naming that view. With both
    // content_type and speaker_image missing, the message names content_type, which is checked
    // earlier.
    missingId: {
      id = R.id.content_description;
      TextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.content_type;
      TextView contentType = ViewBindings.findChildViewById(rootView, id);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.download_btn;
      ImageView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.download_progressbar;
      ProgressBar downloadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressbar == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.media_holder;
      LinearLayout mediaHolder = ViewBindings.findChildViewById(rootView, id);
      if (mediaHolder == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.text_holder;
      LinearLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout means binding any other root type throws
      // ClassCastException before the object is created.
      return new CurriculumItemLayoutBinding((RelativeLayout) rootView, contentDescription,
          contentImage, contentTitle, contentType, downloadBtn, downloadProgressbar, durationText,
          mediaHolder, speakerImage, textHolder);
    }
    // The failed id is converted to its resource name, so the NullPointerException message names
    // the view by its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
