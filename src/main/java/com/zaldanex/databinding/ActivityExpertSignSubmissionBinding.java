/*
 * Holds typed references to the views of the expert sign submission layout, whose root is a
 * CoordinatorLayout, so an activity can reach its text field, buttons, image list, cards and
 * progress bar without looking each one up. A caller normally uses one of the inflate methods,
 * which build the view tree and pass its root to bind; bind can also be called on a tree that
 * already exists. bind looks up all twelve required ids in a fixed order and throws, naming the
 * first id it cannot find. Otherwise it builds the instance in one step, so every public field is
 * set once and is never null afterwards.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ActivityExpertSignSubmissionBinding implements ViewBinding {
  /**
   * The layout root, reached only through getRoot; bind casts to this type, so a layout whose root
   * is not a CoordinatorLayout makes bind throw ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final LinearLayout formCard;

  @NonNull
  public final TextView imageCountText;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final CardView pendingInfoCard;

  @NonNull
  public final TextView pendingInfoText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button selectImageButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final CardView successCard;

  @NonNull
  public final TextView successMessage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private ActivityExpertSignSubmissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText descriptionEditText, @NonNull LinearLayout formCard,
      @NonNull TextView imageCountText, @NonNull RecyclerView imageRecyclerView,
      @NonNull CardView pendingInfoCard, @NonNull TextView pendingInfoText,
      @NonNull ProgressBar progressBar, @NonNull Button selectImageButton,
      @NonNull Button submitButton, @NonNull CardView successCard,
      @NonNull TextView successMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.descriptionEditText = descriptionEditText;
    this.formCard = formCard;
    this.imageCountText = imageCountText;
    this.imageRecyclerView = imageRecyclerView;
    this.pendingInfoCard = pendingInfoCard;
    this.pendingInfoText = pendingInfoText;
    this.progressBar = progressBar;
    this.selectImageButton = selectImageButton;
    this.submitButton = submitButton;
    this.successCard = successCard;
    this.successMessage = successMessage;
    this.toolbar = toolbar;
  }

  /**
   * The covariant return type lets callers use CoordinatorLayout methods on the root without
   * casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertSignSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used during inflation only for layout params, and the view is added to it afterwards
   * when attachToParent is true; passing true with a null parent throws NullPointerException at
   * parent.addView.
   */
  @NonNull
  public static ActivityExpertSignSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root itself rather than the parent, so bind sees
    // the expected root and the single addView below is the only attach.
    View root = inflater.inflate(R.layout.activity_expert_sign_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpertSignSubmissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it already names the view that failed; if
    // formCard and toolbar are both absent, the block stops at formCard and only that name is
    // reported.
    missingId: {
      id = R.id.descriptionEditText;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.formCard;
      LinearLayout formCard = ViewBindings.findChildViewById(rootView, id);
      if (formCard == null) {
        break missingId;
      }

      id = R.id.imageCountText;
      TextView imageCountText = ViewBindings.findChildViewById(rootView, id);
      if (imageCountText == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.pendingInfoCard;
      CardView pendingInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (pendingInfoCard == null) {
        break missingId;
      }

      id = R.id.pendingInfoText;
      TextView pendingInfoText = ViewBindings.findChildViewById(rootView, id);
      if (pendingInfoText == null) {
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

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.successCard;
      CardView successCard = ViewBindings.findChildViewById(rootView, id);
      if (successCard == null) {
        break missingId;
      }

      id = R.id.successMessage;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityExpertSignSubmissionBinding((CoordinatorLayout) rootView,
          descriptionEditText, formCard, imageCountText, imageRecyclerView, pendingInfoCard,
          pendingInfoText, progressBar, selectImageButton, submitButton, successCard,
          successMessage, toolbar);
    }
    // Runs only after a break and turns the numeric id into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id therefore fails here at bind time rather than later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
