/*
 * Wraps the login dialog layout and holds a typed reference to its root LinearLayout and to eleven
 * child views. Callers get an instance in one of two ways: inflate builds
 * R.layout.login_dialog_layout and passes the new root to bind, or they call bind on a view they
 * already inflated. bind looks up every child by ID, then either builds the object or throws. A
 * returned binding therefore never holds a null view, and every reference is final and set once.
 */
package com.obvotec.agylia.agylia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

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

@SuppressWarnings("all")
public final class LoginDialogLayoutBinding implements ViewBinding {
  /**
   * Root that bind casts to LinearLayout; callers reach it through getRoot when they need the
   * whole layout, for example to set it as a dialog's content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TranslatedTextView loginEndPointTxt;

  @NonNull
  public final RecyclerView loginLegalList;

  @NonNull
  public final TranslatedTextView loginLegalTxt;

  @NonNull
  public final TranslatedButton loginLoginBtn;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final TranslatedTextView loginRegisterBtn;

  @NonNull
  public final TranslatedTextView loginResetPassBtn;

  @NonNull
  public final EditText loginUserNameTxt;

  @NonNull
  public final TranslatedTextInputLayout loginUserPassTxt;

  @NonNull
  public final LinearLayout userNameHolder;

  @NonNull
  public final LinearLayout userPassHolder;

  /**
   * Private so that bind is the only path to an instance, which ensures every argument was looked
   * up and found non-null first.
   */
  private LoginDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TranslatedTextView loginEndPointTxt, @NonNull RecyclerView loginLegalList,
      @NonNull TranslatedTextView loginLegalTxt, @NonNull TranslatedButton loginLoginBtn,
      @NonNull TextInputEditText loginPassword, @NonNull TranslatedTextView loginRegisterBtn,
      @NonNull TranslatedTextView loginResetPassBtn, @NonNull EditText loginUserNameTxt,
      @NonNull TranslatedTextInputLayout loginUserPassTxt, @NonNull LinearLayout userNameHolder,
      @NonNull LinearLayout userPassHolder) {
    this.rootView = rootView;
    this.loginEndPointTxt = loginEndPointTxt;
    this.loginLegalList = loginLegalList;
    this.loginLegalTxt = loginLegalTxt;
    this.loginLoginBtn = loginLoginBtn;
    this.loginPassword = loginPassword;
    this.loginRegisterBtn = loginRegisterBtn;
    this.loginResetPassBtn = loginResetPassBtn;
    this.loginUserNameTxt = loginUserNameTxt;
    this.loginUserPassTxt = loginUserPassTxt;
    this.userNameHolder = userNameHolder;
    this.userPassHolder = userPassHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it; attach stays false so
    // inflate returns the layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.login_dialog_layout, parent, false);
    // A true attachToParent requires a non-null parent, because parent is dereferenced directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that could not be
    // found.
    int id;
    // Any failed lookup jumps past the return to the error code below; falling through to the
    // return means all eleven views were found.
    missingId: {
      id = R.id.login_end_point_txt;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has the ID.
      TranslatedTextView loginEndPointTxt = ViewBindings.findChildViewById(rootView, id);
      if (loginEndPointTxt == null) {
        break missingId;
      }

      id = R.id.login_legal_list;
      RecyclerView loginLegalList = ViewBindings.findChildViewById(rootView, id);
      if (loginLegalList == null) {
        break missingId;
      }

      id = R.id.login_legal_txt;
      TranslatedTextView loginLegalTxt = ViewBindings.findChildViewById(rootView, id);
      if (loginLegalTxt == null) {
        break missingId;
      }

      id = R.id.login_login_btn;
      TranslatedButton loginLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginLoginBtn == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_register_btn;
      TranslatedTextView loginRegisterBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterBtn == null) {
        break missingId;
      }

      id = R.id.login_reset_pass_btn;
      TranslatedTextView loginResetPassBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginResetPassBtn == null) {
        break missingId;
      }

      id = R.id.login_user_name_txt;
      EditText loginUserNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (loginUserNameTxt == null) {
        break missingId;
      }

      id = R.id.login_user_pass_txt;
      TranslatedTextInputLayout loginUserPassTxt = ViewBindings.findChildViewById(rootView, id);
      if (loginUserPassTxt == null) {
        break missingId;
      }

      id = R.id.user_name_holder;
      LinearLayout userNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (userNameHolder == null) {
        break missingId;
      }

      id = R.id.user_pass_holder;
      LinearLayout userPassHolder = ViewBindings.findChildViewById(rootView, id);
      if (userPassHolder == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new LoginDialogLayoutBinding((LinearLayout) rootView, loginEndPointTxt, loginLegalList,
          loginLegalTxt, loginLoginBtn, loginPassword, loginRegisterBtn, loginResetPassBtn,
          loginUserNameTxt, loginUserPassTxt, userNameHolder, userPassHolder);
    }
    // Turns the numeric ID into its full resource name, such as
    // "com.obvotec.agylia.agylia:id/login_password", so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported: if login_password and login_user_name_txt were both
    // absent, the message would name login_password, since it is checked earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
