/*
 * Binds a curriculum item card: a MaterialCardView root that contains an inner card, a
 * RelativeLayout, title and description texts, a title image, a download button and a download
 * progress bar. inflate creates the card from its layout resource and always routes the root
 * through bind. bind looks up each child in a fixed order and throws on the first missing one. The
 * outer card is not looked up at all: it is the root itself, so outerCard and getRoot() refer to
 * the same view.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;
import com.google.android.material.card.MaterialCardView;

public final class NewCurriculimItemLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ProgressBar downloadProgressbar;

  @NonNull
  public final MaterialCardView innerCard;

  @NonNull
  public final MaterialCardView outerCard;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  private NewCurriculimItemLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView descriptionText, @NonNull ImageView downloadBtn,
      @NonNull ProgressBar downloadProgressbar, @NonNull MaterialCardView innerCard,
      @NonNull MaterialCardView outerCard, @NonNull RelativeLayout relativeLayout,
      @NonNull ImageView titleImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.downloadBtn = downloadBtn;
    this.downloadProgressbar = downloadProgressbar;
    this.innerCard = innerCard;
    this.outerCard = outerCard;
    this.relativeLayout = relativeLayout;
    this.titleImage = titleImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCurriculimItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCurriculimItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params; attaching happens separately
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.new_curriculim_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCurriculimItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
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

      id = R.id.innerCard;
      // A MaterialCardView that is a child of the root, unlike outerCard below.
      MaterialCardView innerCard = ViewBindings.findChildViewById(rootView, id);
      if (innerCard == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root was already given; id still holds
      // R.id.innerCard here, but that value is only used if a later lookup fails, and each later
      // step overwrites it first.
      MaterialCardView outerCard = (MaterialCardView) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast twice, once for outerCard and once here; both casts throw
      // ClassCastException if the root is not a MaterialCardView.
      return new NewCurriculimItemLayoutBinding((MaterialCardView) rootView, descriptionText,
          downloadBtn, downloadProgressbar, innerCard, outerCard, relativeLayout, titleImage,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if titleText alone is missing, the six earlier lookups succeed, id ends as
    // R.id.titleText, and that name is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
