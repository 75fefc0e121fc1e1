/*
 * Binds reset_password_fragment, a LinearLayout root with six required children, to typed fields.
 * The children are an ImageView, a TranslatedButton, a TranslatedTextView, a RelativeLayout, a
 * LinearLayout and an EditText. inflate builds the tree and calls bind, which resolves each id in
 * order. bind then either builds the binding or throws a NullPointerException naming the first
 * missing view.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedButton;
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;

public final class ResetPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final TranslatedButton submitButton;

  /**
   * Here textView is a TranslatedTextView, while the field of the same name in
   * RegisterFragmentBinding is a plain TextView.
   */
  @NonNull
  public final TranslatedTextView textView;

  /**
   * A RelativeLayout, looked up by the same R.id.toolbar that ProfileFragmentLayoutBinding
   * resolves as a Toolbar, so the id alone does not fix the class.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final LinearLayout userNameHolder;

  @NonNull
  public final EditText userNameTxt;

  /**
   * Private. bind is its only caller and passes each view only after its lookup returned non-null.
   */
  private ResetPasswordFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView doneBtn,
      @NonNull TranslatedButton submitButton, @NonNull TranslatedTextView textView,
      @NonNull RelativeLayout toolbar, @NonNull LinearLayout userNameHolder,
      @NonNull EditText userNameTxt) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.submitButton = submitButton;
    this.textView = textView;
    this.toolbar = toolbar;
    this.userNameHolder = userNameHolder;
    this.userNameTxt = userNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached and no parent shapes the
    // root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's LinearLayout root, which bind
    // then casts.
    View root = inflater.inflate(R.layout.reset_password_fragment, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // done_btn is checked first, so it is named when several views are absent.
      id = R.id.done_btn;
      ImageView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TranslatedButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TranslatedTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_name_holder;
      LinearLayout userNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (userNameHolder == null) {
        break missingId;
      }

      id = R.id.user_name_txt;
      EditText userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all six lookups. A root of another class fails there with
      // ClassCastException.
      return new ResetPasswordFragmentBinding((LinearLayout) rootView, doneBtn, submitButton,
          textView, toolbar, userNameHolder, userNameTxt);
    }
    // Reached only through a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
