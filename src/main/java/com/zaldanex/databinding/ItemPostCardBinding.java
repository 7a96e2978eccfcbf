/*
 * Wraps a card layout showing an image, a title and a snippet, exposing those three views as
 * public fields and the CardView as the root. The views come either from inflating the layout or
 * from an existing hierarchy; in both cases bind locates every child and throws if one is absent,
 * so no field is null.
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

public final class ItemPostCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView postImage;

    @NonNull
    public final TextView postSnippet;

    @NonNull
    public final TextView postTitle;

    private ItemPostCardBinding(@NonNull final CardView rootView,
            @NonNull final ImageView postImage, @NonNull final TextView postSnippet,
            @NonNull final TextView postTitle) {
        this.rootView = rootView;
        this.postImage = postImage;
        this.postSnippet = postSnippet;
        this.postTitle = postTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPostCardBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPostCardBinding inflate(@NonNull final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the inflated root rather than
        // parent, which bind requires; the addView below then handles attachment.
        final var root = inflater.inflate(R.layout.item_post_card, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPostCardBinding bind(@NonNull final View rootView) {
        // Lookups run in the order image, snippet, title, and id is reassigned before each, so
        // with an image and snippet present but no title the exception names the postTitle
        // resource.
        int id = R.id.postImage;
        final var postImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(postImage != null) {
            id = R.id.postSnippet;
            final var postSnippet = (TextView) ViewBindings.findChildViewById(rootView, id);
            if(postSnippet != null) {
                id = R.id.postTitle;
                final var postTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if(postTitle != null) {
                    return new ItemPostCardBinding((CardView) rootView, postImage, postSnippet,
                            postTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
