package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

/**
 * Interface for accessing UI elements of XML file that is associated with this class.
 */
public final class SplashLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout splashParentLayout;

  private SplashLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView2,
      @NonNull RelativeLayout splashParentLayout) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.splashParentLayout = splashParentLayout;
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
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the splash layout itself, not the parent.
    View root = inflater.inflate(R.layout.splash_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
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
  public static SplashLayoutBinding bind(@NonNull View rootView) {
    // The child lookup never matches the root itself, so only imageView2 is searched for;
    // splashParentLayout is taken from the root below.
    int id = R.id.imageView2;
    ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
    if (imageView2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root view is itself the splash parent layout.
    RelativeLayout splashParentLayout = (RelativeLayout) rootView;

    // rootView and splashParentLayout end up as the same object, and a non-RelativeLayout root
    // throws ClassCastException at the cast.
    return new SplashLayoutBinding((RelativeLayout) rootView, imageView2, splashParentLayout);
  }
}
