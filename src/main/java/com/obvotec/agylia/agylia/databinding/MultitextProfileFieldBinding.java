/*
 * Binds a profile field row whose LinearLayout root holds a key label, a required marker and a
 * Spinner for picking the value. inflate creates the row from its layout resource and passes the
 * root to bind. bind fetches the three children in declaration order and constructs the binding
 * only after all are found, throwing with the first missing id's resource name otherwise.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvotec.agylia.agylia.R;

public final class MultitextProfileFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyTxt;

  @NonNull
  public final TextView requiredTxt;

  @NonNull
  public final Spinner spinner;

  private MultitextProfileFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView keyTxt,
      @NonNull TextView requiredTxt, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.keyTxt = keyTxt;
    this.requiredTxt = requiredTxt;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultitextProfileFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultitextProfileFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attaching waits until after inflation, so attachToParent
    // true with a null parent cannot be supported.
    View root = inflater.inflate(R.layout.multitext_profile_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultitextProfileFieldBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.key_txt;
      TextView keyTxt = ViewBindings.findChildViewById(rootView, id);
      if (keyTxt == null) {
        break missingId;
      }

      id = R.id.required_txt;
      TextView requiredTxt = ViewBindings.findChildViewById(rootView, id);
      if (requiredTxt == null) {
        break missingId;
      }

      id = R.id.spinner;
      // Spinner is found the same way as the text views; a view with this id of another class
      // throws ClassCastException rather than producing null.
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new MultitextProfileFieldBinding((LinearLayout) rootView, keyTxt, requiredTxt,
          spinner);
    }
    // Example: a root with key_txt and required_txt but no spinner leaves id at R.id.spinner, so
    // that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
