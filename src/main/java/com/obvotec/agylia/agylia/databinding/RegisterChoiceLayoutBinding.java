/*
 * Binds the three child views of the register_choice_layout resource (a TextView, a Spinner and a
 * plain View) to typed fields on a LinearLayout root. inflate builds the tree and passes its root
 * to bind, which looks each view up by id and throws a NullPointerException naming the first one
 * that is missing.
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

public final class RegisterChoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choiceItemTxt;

  @NonNull
  public final Spinner choicesLst;

  /**
   * Typed only as View, so callers must cast it to use anything beyond the base View methods.
   */
  @NonNull
  public final View view2;

  private RegisterChoiceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choiceItemTxt, @NonNull Spinner choicesLst, @NonNull View view2) {
    this.rootView = rootView;
    this.choiceItemTxt = choiceItemTxt;
    this.choicesLst = choicesLst;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout's own root, not the parent. The
    // parent, when given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.register_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterChoiceLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // If choice_item_txt and choices_lst are both absent, only choice_item_txt is reported,
      // because the first failed lookup breaks out.
      id = R.id.choice_item_txt;
      TextView choiceItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (choiceItemTxt == null) {
        break missingId;
      }

      id = R.id.choices_lst;
      Spinner choicesLst = ViewBindings.findChildViewById(rootView, id);
      if (choicesLst == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new RegisterChoiceLayoutBinding((LinearLayout) rootView, choiceItemTxt, choicesLst,
          view2);
    }
    // Reached only by a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
