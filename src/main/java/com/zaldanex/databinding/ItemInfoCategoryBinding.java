/*
 * Gives typed access to a card layout whose root is a CardView holding an icon and a title.
 * inflate creates the views and hands the root to bind, which also works on an already inflated
 * view; bind checks the children in order and only then builds the binding, so its fields are
 * never null.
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

public final class ItemInfoCategoryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView categoryIcon;

    @NonNull
    public final TextView categoryTitle;

    private ItemInfoCategoryBinding(@NonNull final CardView rootView,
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
    public static ItemInfoCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
        // Passes a null parent, so the root comes back unattached and its XML layout parameters
        // are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInfoCategoryBinding inflate(@NonNull final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        final var root = inflater.inflate(R.layout.item_info_category, parent, false);
        // Adding after inflation, rather than inflating attached, keeps root as the inflated view
        // itself, which bind needs to cast to CardView.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInfoCategoryBinding bind(@NonNull final View rootView) {
        // Each lookup updates id before it runs, so the exception names the first missing child,
        // for example the categoryTitle resource when only the icon exists.
        int id = R.id.categoryIcon;
        final var categoryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(categoryIcon != null) {
            id = R.id.categoryTitle;
            final var categoryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if(categoryTitle != null) {
                return new ItemInfoCategoryBinding((CardView) rootView, categoryIcon, categoryTitle);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
