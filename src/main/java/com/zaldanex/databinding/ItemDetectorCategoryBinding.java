/*
 * Wraps one inflated card layout in a typed object that holds its CardView root plus the icon and
 * title views inside it. Both inflate paths end in bind, which resolves every child before the
 * private constructor runs, so a returned binding never has a null field.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ItemDetectorCategoryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView categoryIcon;

    @NonNull
    public final TextView categoryTitle;

    private ItemDetectorCategoryBinding(@NonNull final CardView rootView,
            @NonNull final ImageView categoryIcon, @NonNull final TextView categoryTitle) {
        this.rootView = rootView;
        this.categoryIcon = categoryIcon;
        this.categoryTitle = categoryTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetectorCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDetectorCategoryBinding inflate(@NonNull final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Inflation never attaches here, and the root is added below only on request, so parent
        // must be non-null when attachToParent is true; a non-null parent still supplies the
        // root's layout parameters.
        final var root = inflater.inflate(R.layout.item_detector_category, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDetectorCategoryBinding bind(@NonNull final View rootView) {
        // id always holds the last ID searched for, so when categoryIcon is found but
        // categoryTitle is not, the exception names the categoryTitle resource. The CardView cast
        // runs only after both children are found.
        int id = R.id.categoryIcon;
        final var categoryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(categoryIcon != null) {
            id = R.id.categoryTitle;
            final var categoryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if(categoryTitle != null) {
                return new ItemDetectorCategoryBinding((CardView) rootView, categoryIcon, categoryTitle);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
