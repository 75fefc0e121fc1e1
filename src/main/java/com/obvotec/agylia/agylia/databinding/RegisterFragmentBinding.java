/*
 * Binds the register_fragment resource to twelve typed fields under a LinearLayout root. They are
 * two RecyclerViews, a Switch, an ImageView, a TranslatedButton, two TextInputEditTexts with two
 * TranslatedTextInputLayouts, a TextView, a TranslatedTextView and a RelativeLayout named toolbar.
 * inflate builds the tree without attaching it during inflation, adds it to the parent on request,
 * and hands the root to bind. bind resolves every view by id in the same order as the fields are
 * declared and builds the binding only when all twelve are present. Otherwise it throws with the
 * resource name of the first absent id.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedButton;
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextInputLayout;
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;
import com.google.android.material.textfield.TextInputEditText;

public final class RegisterFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch agreeSwitch;

  @NonNull
  public final RecyclerView configList;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final RecyclerView fieldsList;

  @NonNull
  public final TranslatedButton nextbtn;

  @NonNull
  public final TextInputEditText password;

  /**
   * textView and textView5 have different classes, plain TextView and TranslatedTextView, so one
   * cannot stand in for the other at call sites.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TranslatedTextView textView5;

  /**
   * Typed as RelativeLayout, so only layout and View methods are available on it without a cast.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TranslatedTextInputLayout userPasswordTxt;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TranslatedTextInputLayout usernameLayout;

  /**
   * Private so that instances come only from bind, which passes a constructor argument only after
   * its lookup returned non-null.
   */
  private RegisterFragmentBinding(@NonNull LinearLayout rootView, @NonNull Switch agreeSwitch,
      @NonNull RecyclerView configList, @NonNull ImageView doneBtn,
      @NonNull RecyclerView fieldsList, @NonNull TranslatedButton nextbtn,
      @NonNull TextInputEditText password, @NonNull TextView textView,
      @NonNull TranslatedTextView textView5, @NonNull RelativeLayout toolbar,
      @NonNull TranslatedTextInputLayout userPasswordTxt, @NonNull TextInputEditText username,
      @NonNull TranslatedTextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.agreeSwitch = agreeSwitch;
    this.configList = configList;
    this.doneBtn = doneBtn;
    this.fieldsList = fieldsList;
    this.nextbtn = nextbtn;
    this.password = password;
    this.textView = textView;
    this.textView5 = textView5;
    this.toolbar = toolbar;
    this.userPasswordTxt = userPasswordTxt;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the LinearLayout root rather than the parent,
    // which is what the cast in bind expects.
    View root = inflater.inflate(R.layout.register_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Each break leaves the block with id still set and skips the return. On success the block
    // ends in a return, so the throw below is reached only by a break.
    missingId: {
      // Order matters only for reporting. With agree_switch and username both missing,
      // agree_switch is named.
      id = R.id.agree_switch;
      Switch agreeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (agreeSwitch == null) {
        break missingId;
      }

      id = R.id.config_list;
      RecyclerView configList = ViewBindings.findChildViewById(rootView, id);
      if (configList == null) {
        break missingId;
      }

      id = R.id.done_btn;
      ImageView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.fields_list;
      RecyclerView fieldsList = ViewBindings.findChildViewById(rootView, id);
      if (fieldsList == null) {
        break missingId;
      }

      id = R.id.nextbtn;
      TranslatedButton nextbtn = ViewBindings.findChildViewById(rootView, id);
      if (nextbtn == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TranslatedTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_password_txt;
      TranslatedTextInputLayout userPasswordTxt = ViewBindings.findChildViewById(rootView, id);
      if (userPasswordTxt == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // usernameLayout is the last check, so the binding is built only after all twelve ids have
      // resolved.
      id = R.id.usernameLayout;
      TranslatedTextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      return new RegisterFragmentBinding((LinearLayout) rootView, agreeSwitch, configList, doneBtn,
          fieldsList, nextbtn, password, textView, textView5, toolbar, userPasswordTxt, username,
          usernameLayout);
    }
    // id always holds a real resource id here, because it is assigned before every lookup, so
    // getResourceName has a valid id to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
