/*
 * Gives typed access to the tool detail screen's title text and toolbar. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind finds both views by id and
 * constructs the binding only when both exist, so neither public field can be null.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of activity_tools_detail: the toolbar and the chosen tool's title.
 */
public final class ActivityToolsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityToolsDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so bind receives the layout root rather than parent; attaching is done
    // by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tools_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout missing both titleText and toolbar is reported as missing
      // titleText.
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
      return new ActivityToolsDetailBinding((LinearLayout) rootView, titleText, toolbar);
    }
    // The message names the missing view, such as com.zaldanex:id/titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
