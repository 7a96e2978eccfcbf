/*
 * Gives a typed handle on a CardView layout holding an icon and a title, so callers read the two
 * child views directly instead of searching for them. Every inflate call ends in bind, which finds
 * both children before constructing the binding and throws otherwise.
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

public final class ItemToolsCategoryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView categoryIcon;

    @NonNull
    public final TextView categoryTitle;

    private ItemToolsCategoryBinding(@NonNull final CardView rootView,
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
    public static ItemToolsCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent the root is left unattached and its XML layout parameters are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemToolsCategoryBinding inflate(@NonNull final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        final var root = inflater.inflate(R.layout.item_tools_category, parent, false);
        // parent is dereferenced only in this branch, so a null parent is accepted whenever
        // attachToParent is false.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemToolsCategoryBinding bind(@NonNull final View rootView) {
        int id = R.id.categoryIcon;
        final var categoryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(categoryIcon != null) {
            id = R.id.categoryTitle;
            final var categoryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if(categoryTitle != null) {
                return new ItemToolsCategoryBinding((CardView) rootView, categoryIcon, categoryTitle);
            }
        }
        // The message names whichever ID was last searched for, which is the first child that was
        // absent.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
