/*
 * Holds typed references to the views of the live sign analysis layout, all under a RelativeLayout
 * root: a CameraX PreviewView, a progress indicator, back and toggle buttons, two text views and a
 * plain View. The inflate methods build the tree and call bind, which looks up the seven ids in
 * order. bind either throws, naming the first missing id, or builds the object with every field
 * set and non-null.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityLiveSignAnalysisBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar analysisIndicator;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final TextView signsOverlay;

  @NonNull
  public final MaterialButton toggleAnalysisButton;

  /**
   * Declared as a plain View, so a view of any type with this id satisfies bind, and callers get
   * only View methods from it.
   */
  @NonNull
  public final View touchIndicator;

  private ActivityLiveSignAnalysisBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar analysisIndicator, @NonNull ImageButton backButton,
      @NonNull PreviewView cameraPreview, @NonNull TextView instructionText,
      @NonNull TextView signsOverlay, @NonNull MaterialButton toggleAnalysisButton,
      @NonNull View touchIndicator) {
    this.rootView = rootView;
    this.analysisIndicator = analysisIndicator;
    this.backButton = backButton;
    this.cameraPreview = cameraPreview;
    this.instructionText = instructionText;
    this.signsOverlay = signsOverlay;
    this.toggleAnalysisButton = toggleAnalysisButton;
    this.touchIndicator = touchIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveSignAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveSignAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than the parent, so bind casts the
    // right view and the addView below is the only attach.
    View root = inflater.inflate(R.layout.activity_live_sign_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveSignAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is assigned before each lookup, so after a break it names the failing view; with
    // cameraPreview and touchIndicator both absent, the block stops at cameraPreview and only that
    // name is reported.
    missingId: {
      id = R.id.analysisIndicator;
      ProgressBar analysisIndicator = ViewBindings.findChildViewById(rootView, id);
      if (analysisIndicator == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.instructionText;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.signsOverlay;
      TextView signsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (signsOverlay == null) {
        break missingId;
      }

      id = R.id.toggleAnalysisButton;
      // findChildViewById returns a generic type that is cast on assignment, so a view with this
      // id that is not a MaterialButton throws ClassCastException rather than reaching the null
      // check.
      MaterialButton toggleAnalysisButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleAnalysisButton == null) {
        break missingId;
      }

      id = R.id.touchIndicator;
      View touchIndicator = ViewBindings.findChildViewById(rootView, id);
      if (touchIndicator == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the cast requires the root to be a
      // RelativeLayout.
      return new ActivityLiveSignAnalysisBinding((RelativeLayout) rootView, analysisIndicator,
          backButton, cameraPreview, instructionText, signsOverlay, toggleAnalysisButton,
          touchIndicator);
    }
    // Resolves the failing numeric id to its package:type/entry name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
