/*
 * Binds the storage management layout: a FrameLayout root and nine child views, including three
 * plain View markers, their text labels, a RecyclerView list and a storage bar container. inflate
 * expands R.layout.manage_storage_fragment without attaching it, optionally adds it to a parent,
 * and passes it to bind. bind resolves every child by ID and fails with an error naming the first
 * absent one.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

@SuppressWarnings("all")
public final class ManageStorageFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any widget with this ID passes the lookup; the same holds for
   * documentDot and mediaDot.
   */
  @NonNull
  public final View courseDot;

  @NonNull
  public final TextView courseText;

  @NonNull
  public final View documentDot;

  @NonNull
  public final TextView documentsText;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final View mediaDot;

  @NonNull
  public final TextView mediaText;

  @NonNull
  public final RelativeLayout storageBarHolder;

  @NonNull
  public final TextView title;

  /**
   * Private constructor, reached only from bind once every view has been found.
   */
  private ManageStorageFragmentBinding(@NonNull FrameLayout rootView, @NonNull View courseDot,
      @NonNull TextView courseText, @NonNull View documentDot, @NonNull TextView documentsText,
      @NonNull RecyclerView itemsList, @NonNull View mediaDot, @NonNull TextView mediaText,
      @NonNull RelativeLayout storageBarHolder, @NonNull TextView title) {
    this.rootView = rootView;
    this.courseDot = courseDot;
    this.courseText = courseText;
    this.documentDot = documentDot;
    this.documentsText = documentsText;
    this.itemsList = itemsList;
    this.mediaDot = mediaDot;
    this.mediaText = mediaText;
    this.storageBarHolder = storageBarHolder;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageStorageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; adding getRoot to the screen is the caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageStorageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root itself goes to bind; when a parent is given, it only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.manage_storage_fragment, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageStorageFragmentBinding bind(@NonNull View rootView) {
    // Updated before each search so that, after a break, it names the view that was missing.
    int id;
    // Leaving this block early means a view was missing; completing it returns a full binding.
    missingId: {
      id = R.id.course_dot;
      View courseDot = ViewBindings.findChildViewById(rootView, id);
      if (courseDot == null) {
        break missingId;
      }

      id = R.id.course_text;
      TextView courseText = ViewBindings.findChildViewById(rootView, id);
      if (courseText == null) {
        break missingId;
      }

      id = R.id.document_dot;
      View documentDot = ViewBindings.findChildViewById(rootView, id);
      if (documentDot == null) {
        break missingId;
      }

      id = R.id.documents_text;
      TextView documentsText = ViewBindings.findChildViewById(rootView, id);
      if (documentsText == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.media_dot;
      View mediaDot = ViewBindings.findChildViewById(rootView, id);
      if (mediaDot == null) {
        break missingId;
      }

      id = R.id.media_text;
      TextView mediaText = ViewBindings.findChildViewById(rootView, id);
      if (mediaText == null) {
        break missingId;
      }

      id = R.id.storage_bar_holder;
      RelativeLayout storageBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (storageBarHolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a FrameLayout.
      return new ManageStorageFragmentBinding((FrameLayout) rootView, courseDot, courseText,
          documentDot, documentsText, itemsList, mediaDot, mediaText, storageBarHolder, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names only the first missing ID in lookup order, course_dot through title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
