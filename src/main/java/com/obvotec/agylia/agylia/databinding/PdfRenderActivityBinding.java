/*
 * Binds the PDF render screen: a RelativeLayout root holding an error text, an image for the
 * rendered page and a progress bar. inflate creates the screen from its layout resource, then bind
 * looks up the three children in order. The binding exists only when all three are found;
 * otherwise bind throws with the first missing view's resource name.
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

public final class PdfRenderActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final ImageView pdfImage;

  @NonNull
  public final ProgressBar progress;

  private PdfRenderActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView errorTxt,
      @NonNull ImageView pdfImage, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.errorTxt = errorTxt;
    this.pdfImage = pdfImage;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfRenderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfRenderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with parent used only for layout params; the optional addView below
    // attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pdf_render_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfRenderActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.error_txt;
      // Assignment to TextView casts the generic lookup result, so a view with this id of another
      // class throws ClassCastException.
      TextView errorTxt = ViewBindings.findChildViewById(rootView, id);
      if (errorTxt == null) {
        break missingId;
      }

      id = R.id.pdf_image;
      ImageView pdfImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfImage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null, so every public field is set.
      return new PdfRenderActivityBinding((RelativeLayout) rootView, errorTxt, pdfImage, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if error_txt and pdf_image exist but progress does not, id is R.id.progress when
    // the block exits, and that name is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
