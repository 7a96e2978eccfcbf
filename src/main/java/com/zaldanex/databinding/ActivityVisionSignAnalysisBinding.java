/*
 * Collects the image-analysis screen's toolbar, instruction text, image view, select-image prompt
 * and button, analyze button and progress bar into typed fields. inflate builds the tree from the
 * layout and passes its root to bind, which can also be used on an existing tree. bind looks up
 * the seven ids in a fixed order and constructs the binding only when all are found, so every
 * public field refers to a view that exists. Each lookup result is cast to its field's type, so
 * the layout must declare each view with that type.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of activity_vision_sign_analysis. selectImageLayout is the empty-state prompt that is
 * hidden once an image is shown in signImageView.
 */
public final class ActivityVisionSignAnalysisBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is a LinearLayout like selectImageLayout, but it is a different view:
   * selectImageLayout is found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button analyzeButton;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button selectImageButton;

  @NonNull
  public final LinearLayout selectImageLayout;

  @NonNull
  public final ImageView signImageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind. Two arguments share the Button type, so swapping analyzeButton and
   * selectImageButton at the call site still compiles but binds each field to the other's view.
   */
  private ActivityVisionSignAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull Button analyzeButton, @NonNull TextView instructionText,
      @NonNull ProgressBar progressBar, @NonNull Button selectImageButton,
      @NonNull LinearLayout selectImageLayout, @NonNull ImageView signImageView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.analyzeButton = analyzeButton;
    this.instructionText = instructionText;
    this.progressBar = progressBar;
    this.selectImageButton = selectImageButton;
    this.selectImageLayout = selectImageLayout;
    this.signImageView = signImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisionSignAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until a caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisionSignAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so bind gets the layout root rather than parent; attaching is done by
    // addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vision_sign_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisionSignAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so with analyzeButton and toolbar both missing, the error names
      // analyzeButton.
      id = R.id.analyzeButton;
      Button analyzeButton = ViewBindings.findChildViewById(rootView, id);
      if (analyzeButton == null) {
        break missingId;
      }

      id = R.id.instructionText;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectImageButton;
      Button selectImageButton = ViewBindings.findChildViewById(rootView, id);
      if (selectImageButton == null) {
        break missingId;
      }

      id = R.id.selectImageLayout;
      // The generic lookup result is cast on assignment, so a view with this id that is not a
      // LinearLayout throws ClassCastException here rather than leaving the block.
      LinearLayout selectImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectImageLayout == null) {
        break missingId;
      }

      id = R.id.signImageView;
      ImageView signImageView = ViewBindings.findChildViewById(rootView, id);
      if (signImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException.
      return new ActivityVisionSignAnalysisBinding((LinearLayout) rootView, analyzeButton,
          instructionText, progressBar, selectImageButton, selectImageLayout, signImageView,
          toolbar);
    }
    // The message names the missing view, such as com.zaldanex:id/analyzeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
