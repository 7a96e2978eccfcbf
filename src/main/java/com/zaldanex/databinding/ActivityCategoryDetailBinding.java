/*
 * Gives typed access to the category detail screen's views: a CoordinatorLayout root, two
 * TextViews and a Toolbar. Both inflate overloads pass the inflated root to bind. bind looks up
 * each child by ID and throws if any is missing, so an instance always holds all three views.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ActivityCategoryDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCategoryDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView placeholderText, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.placeholderText = placeholderText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no container, so it has no parent layout parameters until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here; the parent is used only to size layout parameters, and
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_category_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.placeholderText;
      TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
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

      // This throws ClassCastException unless the layout's root is a CoordinatorLayout.
      return new ActivityCategoryDetailBinding((CoordinatorLayout) rootView, placeholderText,
          titleText, toolbar);
    }
    // Views are checked in the order placeholderText, titleText, toolbar. If both titleText and
    // toolbar are missing, the lookup stops at titleText and only its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
