/*
 * Gives typed access to the define catalog screen: a LinearLayout root holding one RecyclerView.
 * Both inflate overloads pass the inflated root to bind. bind returns an instance only when the
 * RecyclerView is found by its ID, so the field is never null once built.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ActivityDefineCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDefineCatalog;

  private ActivityDefineCatalogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewDefineCatalog) {
    this.rootView = rootView;
    this.recyclerViewDefineCatalog = recyclerViewDefineCatalog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefineCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefineCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. When attachToParent is true, the parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.activity_define_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefineCatalogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.recycler_view_define_catalog;
      RecyclerView recyclerViewDefineCatalog = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDefineCatalog == null) {
        break missingId;
      }

      // With a single lookup, any failure always reports recycler_view_define_catalog. A root that
      // is not a LinearLayout throws ClassCastException.
      return new ActivityDefineCatalogBinding((LinearLayout) rootView, recyclerViewDefineCatalog);
    }
    // The ID is resolved to its resource name so the error shows a readable name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
