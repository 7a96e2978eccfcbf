/*
 * Binds the inflated activity_post_detail layout to typed fields. inflate creates the view tree
 * and passes its root to bind, which looks up postWeb and then toolbar. When both are found, bind
 * returns a binding over the LinearLayout root; otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of activity_post_detail: the toolbar and the WebView the post's HTML is loaded into.
 */
public final class ActivityPostDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView postWeb;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after both views were found.
   */
  private ActivityPostDetailBinding(@NonNull LinearLayout rootView, @NonNull WebView postWeb,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.postWeb = postWeb;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_post_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.postWeb;
      WebView postWeb = ViewBindings.findChildViewById(rootView, id);
      if (postWeb == null) {
        break missingId;
      }

      // Reached only once postWeb was found; if both views are absent, the exception names
      // postWeb, because it is checked first.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException.
      return new ActivityPostDetailBinding((LinearLayout) rootView, postWeb, toolbar);
    }
    // The message names the missing view, such as com.zaldanex:id/postWeb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
