/*
 * Holds typed references to the login layout's phone and password fields, its login and register
 * buttons and its loading progress bar, all under a ScrollView root. The inflate methods create
 * the tree and pass its root to bind, which looks up the five ids in order. bind throws with the
 * name of the first missing one, or otherwise builds the instance with every field set.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button goRegisterButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputEditText loginPhoneEditText;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button goRegisterButton,
      @NonNull ProgressBar loadingProgressBar, @NonNull Button loginButton,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputEditText loginPhoneEditText) {
    this.rootView = rootView;
    this.goRegisterButton = goRegisterButton;
    this.loadingProgressBar = loadingProgressBar;
    this.loginButton = loginButton;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPhoneEditText = loginPhoneEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached, ready to be passed on through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root rather than the parent, so the ScrollView
    // cast in bind applies to the right view.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves it naming the failing view; with both
    // loginButton and loginPhoneEditText missing, loginButton is checked first and is the one
    // reported.
    missingId: {
      id = R.id.goRegisterButton;
      Button goRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (goRegisterButton == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginPasswordEditText;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.loginPhoneEditText;
      TextInputEditText loginPhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneEditText == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a ScrollView throws
      // ClassCastException here.
      return new ActivityLoginBinding((ScrollView) rootView, goRegisterButton, loadingProgressBar,
          loginButton, loginPasswordEditText, loginPhoneEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
