/*
 * Binds a profile field row whose LinearLayout root holds three TranslatedTextView children for
 * key, required marker and value. inflate creates the row from its layout resource and passes the
 * root to bind. bind looks up the three children in order and constructs the binding only after
 * all are found, otherwise throwing with the resource name of the first missing id.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView;
import com.obvotec.agylia.agylia.R;

public final class ProfileFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TranslatedTextView keyTxt;

  @NonNull
  public final TranslatedTextView requiredTxt;

  @NonNull
  public final TranslatedTextView valueTxt;

  private ProfileFieldBinding(@NonNull LinearLayout rootView, @NonNull TranslatedTextView keyTxt,
      @NonNull TranslatedTextView requiredTxt, @NonNull TranslatedTextView valueTxt) {
    this.rootView = rootView;
    this.keyTxt = keyTxt;
    this.requiredTxt = requiredTxt;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; attachment waits until after inflation, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFieldBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.key_txt;
      // The generic lookup is cast to TranslatedTextView on assignment, so a view with this id of
      // another class throws ClassCastException.
      TranslatedTextView keyTxt = ViewBindings.findChildViewById(rootView, id);
      if (keyTxt == null) {
        break missingId;
      }

      id = R.id.required_txt;
      TranslatedTextView requiredTxt = ViewBindings.findChildViewById(rootView, id);
      if (requiredTxt == null) {
        break missingId;
      }

      id = R.id.value_txt;
      TranslatedTextView valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw.
      return new ProfileFieldBinding((LinearLayout) rootView, keyTxt, requiredTxt, valueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with key_txt present but required_txt absent, id holds R.id.required_txt, so that
    // name is reported and value_txt is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
