/*
 * Wraps the detector info screen, whose layout binds only its ScrollView root and no child views.
 * Both inflate overloads end in bind, which checks for null and casts, with no ID lookups.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaldanex.R;

public final class ActivityDetectorInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ActivityDetectorInfoBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetectorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetectorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachToParent set to true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.activity_detector_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetectorInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null view that is not a ScrollView throws ClassCastException here.
    return new ActivityDetectorInfoBinding((ScrollView) rootView);
  }
}
