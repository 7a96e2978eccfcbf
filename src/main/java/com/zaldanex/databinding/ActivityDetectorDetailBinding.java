/*
 * Gives typed access to the views of activity_detector_detail. Each inflate path ends in bind,
 * which checks placeholderText, progressBar, recyclerView, titleText and toolbar in turn under the
 * root. The first absent view stops the walk, and its resource name goes into the exception
 * message. With all five present, the private constructor stores them, and the cast of the root to
 * LinearLayout decides whether a binding comes back.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of activity_detector_detail. One RecyclerView shows either the brands or the detectors
 * of a brand; placeholderText stands in for an empty or failed list.
 */
public final class ActivityDetectorDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind after all five lookups have succeeded, so each field is a view that
   * exists under rootView.
   */
  private ActivityDetectorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView placeholderText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.placeholderText = placeholderText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetectorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetectorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached whatever the flag says. The add below is the only attaching step, so
    // bind runs on the same root whether or not it was added.
    View root = inflater.inflate(R.layout.activity_detector_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetectorDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Trace: a layout with every view except titleText passes the first three checks, sets id to
      // R.id.titleText and breaks, so the message ends in com.zaldanex:id/titleText; toolbar is
      // never looked up.
      id = R.id.placeholderText;
      TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException.
      return new ActivityDetectorDetailBinding((LinearLayout) rootView, placeholderText,
          progressBar, recyclerView, titleText, toolbar);
    }
    // The message names the missing view, such as com.zaldanex:id/placeholderText.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing-view case ends in this one throw, whichever of the five lookups broke out of
    // the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
