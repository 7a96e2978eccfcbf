/*
 * Gives typed access to the newer define catalog screen: a CoordinatorLayout root with a
 * RecyclerView, a Material FloatingActionButton, a Material TextInputEditText and a Toolbar. Both
 * inflate overloads inflate this layout and pass the root to bind. bind finds each child by ID in
 * a fixed order and either returns an instance holding all four views or throws a
 * NullPointerException that names the first view it did not find.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityDefineCatalogNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final FloatingActionButton favoritesFab;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDefineCatalogNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull FloatingActionButton favoritesFab,
      @NonNull TextInputEditText searchEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.favoritesFab = favoritesFab;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefineCatalogNewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefineCatalogNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so the parent only shapes the layout parameters; addView
    // below then attaches the root, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_define_catalog_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefineCatalogNewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The order is categoriesRecyclerView, favoritesFab, searchEditText, toolbar. If
      // favoritesFab and toolbar are both missing, favoritesFab is reported and the later lookups
      // are skipped.
      id = R.id.categoriesRecyclerView;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.favoritesFab;
      FloatingActionButton favoritesFab = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFab == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The layout's root must be a
      // CoordinatorLayout or this cast throws.
      return new ActivityDefineCatalogNewBinding((CoordinatorLayout) rootView,
          categoriesRecyclerView, favoritesFab, searchEditText, toolbar);
    }
    // id is the ID of the lookup that returned null, because each assignment comes just before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
