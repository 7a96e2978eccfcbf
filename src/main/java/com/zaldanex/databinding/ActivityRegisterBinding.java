/*
 * Binds the registration form's button, four text fields and progress bar to typed fields. inflate
 * builds the view tree from the layout and passes its root to bind, which can also be called on an
 * existing tree. bind checks the six ids one after another and throws on the first one missing, so
 * an instance exists only with every field set to a found view. The root is a ScrollView, not a
 * LinearLayout, and getRoot returns that type.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of activity_register, rooted in a ScrollView like the login form.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * This type must match the layout's root, since bind casts the root to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDoRegister;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etSurname;

  @NonNull
  public final ProgressBar progress;

  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull Button btnDoRegister,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etSurname,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnDoRegister = btnDoRegister;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etSurname = etSurname;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes get no LayoutParams until a caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflate returns the ScrollView root itself rather
    // than parent; attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id; if btnDoRegister and progress were both missing,
      // the exception would name btnDoRegister, because it is checked first.
      id = R.id.btnDoRegister;
      Button btnDoRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnDoRegister == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      // Bound as the inner edit field, not its TextInputLayout, since the phone
      // formatter calls setSelection on it.
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputEditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A root other than a ScrollView throws ClassCastException.
      return new ActivityRegisterBinding((ScrollView) rootView, btnDoRegister, etName, etPassword,
          etPhone, etSurname, progress);
    }
    // The message names the missing view, such as com.zaldanex:id/btnDoRegister.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
