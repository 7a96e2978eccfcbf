/*
 * Binds a card layout that holds a single text view, found under the platform's own text1 ID
 * rather than an app-defined one. inflate and bind share one path: the root goes through bind,
 * which returns a binding only when that child exists.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ItemMapCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView text1;

    private ItemMapCardBinding(@NonNull final CardView rootView,
            @NonNull final TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMapCardBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMapCardBinding inflate(@NonNull final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        final var root = inflater.inflate(R.layout.item_map_card, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMapCardBinding bind(@NonNull final View rootView) {
        // Since the ID is a framework resource, getResourceName in the failure message yields a
        // name in the android package.
        final var id = android.R.id.text1;
        final var text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(text1 != null) {
            // The root is cast to CardView only after the child is found, so a non-card root that
            // has text1 fails with a ClassCastException rather than the message below.
            return new ItemMapCardBinding((CardView) rootView, text1);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
