package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
public final class StorageManagementLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout courseHolder;

  @NonNull
  public final TextView courseStorageTxt;

  @NonNull
  public final TextView courseTxt;

  @NonNull
  public final LinearLayout documentsHolder;

  @NonNull
  public final TextView documentsStorageTxt;

  @NonNull
  public final TextView documentsTxt;

  @NonNull
  public final RelativeLayout interior;

  @NonNull
  public final LinearLayout mediaHolder;

  @NonNull
  public final TextView mediaStorageTxt;

  @NonNull
  public final TextView mediaTxt;

  @NonNull
  public final LinearLayout otherHolder;

  @NonNull
  public final TextView otherStorageTxt;

  @NonNull
  public final TextView otherTxt;

  @NonNull
  public final TextView storageUsedTxt;

  /**
   * Many parameters share the TextView or LinearLayout type, so a reordered argument still
   * compiles and silently binds the wrong view.
   */
  private StorageManagementLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout courseHolder, @NonNull TextView courseStorageTxt,
      @NonNull TextView courseTxt, @NonNull LinearLayout documentsHolder,
      @NonNull TextView documentsStorageTxt, @NonNull TextView documentsTxt,
      @NonNull RelativeLayout interior, @NonNull LinearLayout mediaHolder,
      @NonNull TextView mediaStorageTxt, @NonNull TextView mediaTxt,
      @NonNull LinearLayout otherHolder, @NonNull TextView otherStorageTxt,
      @NonNull TextView otherTxt, @NonNull TextView storageUsedTxt) {
    this.rootView = rootView;
    this.courseHolder = courseHolder;
    this.courseStorageTxt = courseStorageTxt;
    this.courseTxt = courseTxt;
    this.documentsHolder = documentsHolder;
    this.documentsStorageTxt = documentsStorageTxt;
    this.documentsTxt = documentsTxt;
    this.interior = interior;
    this.mediaHolder = mediaHolder;
    this.mediaStorageTxt = mediaStorageTxt;
    this.mediaTxt = mediaTxt;
    this.otherHolder = otherHolder;
    this.otherStorageTxt = otherStorageTxt;
    this.otherTxt = otherTxt;
    this.storageUsedTxt = storageUsedTxt;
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
  public static StorageManagementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static StorageManagementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; the view is attached separately so the returned root
    // is always this layout's root.
    View root = inflater.inflate(R.layout.storage_management_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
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
  public static StorageManagementLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a failure can report which view was missing.
    int id;
    // Each failed lookup exits this block with id holding the first missing view. All fourteen
    // views are required, so one absent ID makes the whole bind fail.
    missingId: {
      id = R.id.course_holder;
      LinearLayout courseHolder = ViewBindings.findChildViewById(rootView, id);
      if (courseHolder == null) {
        break missingId;
      }

      id = R.id.course_storage_txt;
      TextView courseStorageTxt = ViewBindings.findChildViewById(rootView, id);
      if (courseStorageTxt == null) {
        break missingId;
      }

      id = R.id.course_txt;
      TextView courseTxt = ViewBindings.findChildViewById(rootView, id);
      if (courseTxt == null) {
        break missingId;
      }

      id = R.id.documents_holder;
      LinearLayout documentsHolder = ViewBindings.findChildViewById(rootView, id);
      if (documentsHolder == null) {
        break missingId;
      }

      id = R.id.documents_storage_txt;
      TextView documentsStorageTxt = ViewBindings.findChildViewById(rootView, id);
      if (documentsStorageTxt == null) {
        break missingId;
      }

      id = R.id.documents_txt;
      TextView documentsTxt = ViewBindings.findChildViewById(rootView, id);
      if (documentsTxt == null) {
        break missingId;
      }

      id = R.id.interior;
      // interior is a RelativeLayout found among the root's descendants, distinct from the
      // RelativeLayout root itself.
      RelativeLayout interior = ViewBindings.findChildViewById(rootView, id);
      if (interior == null) {
        break missingId;
      }

      id = R.id.media_holder;
      LinearLayout mediaHolder = ViewBindings.findChildViewById(rootView, id);
      if (mediaHolder == null) {
        break missingId;
      }

      id = R.id.media_storage_txt;
      TextView mediaStorageTxt = ViewBindings.findChildViewById(rootView, id);
      if (mediaStorageTxt == null) {
        break missingId;
      }

      id = R.id.media_txt;
      TextView mediaTxt = ViewBindings.findChildViewById(rootView, id);
      if (mediaTxt == null) {
        break missingId;
      }

      id = R.id.other_holder;
      LinearLayout otherHolder = ViewBindings.findChildViewById(rootView, id);
      if (otherHolder == null) {
        break missingId;
      }

      id = R.id.other_storage_txt;
      TextView otherStorageTxt = ViewBindings.findChildViewById(rootView, id);
      if (otherStorageTxt == null) {
        break missingId;
      }

      id = R.id.other_txt;
      TextView otherTxt = ViewBindings.findChildViewById(rootView, id);
      if (otherTxt == null) {
        break missingId;
      }

      id = R.id.storage_used_txt;
      TextView storageUsedTxt = ViewBindings.findChildViewById(rootView, id);
      if (storageUsedTxt == null) {
        break missingId;
      }

      // Arguments are matched to the constructor by position only, so their order must follow the
      // constructor's parameter list exactly.
      return new StorageManagementLayoutBinding((RelativeLayout) rootView, courseHolder,
          courseStorageTxt, courseTxt, documentsHolder, documentsStorageTxt, documentsTxt,
          interior, mediaHolder, mediaStorageTxt, mediaTxt, otherHolder, otherStorageTxt, otherTxt,
          storageUsedTxt);
    }
    // Builds the message from the resource name of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
