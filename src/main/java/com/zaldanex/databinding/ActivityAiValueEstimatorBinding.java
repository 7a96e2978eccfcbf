/*
 * Binds the inflated activity_ai_value_estimator layout to typed fields. inflate builds the view
 * tree and hands its root to bind. bind finds the toolbar among the root's descendants and wraps
 * both, or throws a NullPointerException naming the absent id.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of activity_ai_value_estimator: a toolbar over a short notice.
 */
public final class ActivityAiValueEstimatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAiValueEstimatorBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiValueEstimatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, LayoutInflater builds no layout parameters from the root's layout_
    // attributes, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiValueEstimatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root; inflating attached would
    // return parent instead.
    View root = inflater.inflate(R.layout.activity_ai_value_estimator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiValueEstimatorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's descendants and yields null when no view has the id.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAiValueEstimatorBinding((LinearLayout) rootView, toolbar);
    }
    // The message names the missing view, such as com.zaldanex:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
