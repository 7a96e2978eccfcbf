/*
 * Binds one inflated item_detector row to typed fields for its four text views. inflate creates
 * the row and passes it to bind, which looks up brandName, detectorName, detectorSummary and
 * priceText in that order and wraps them with the CardView root. The first view not found stops
 * the lookup and is named in a NullPointerException.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

/**
 * Views of one detector row: name, summary, brand and price range.
 */
public final class ItemDetectorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView detectorName;

  @NonNull
  public final TextView detectorSummary;

  @NonNull
  public final TextView priceText;

  /**
   * Private, so a binding exists only once bind has found all four text views.
   */
  private ItemDetectorBinding(@NonNull CardView rootView, @NonNull TextView brandName,
      @NonNull TextView detectorName, @NonNull TextView detectorSummary,
      @NonNull TextView priceText) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.detectorName = detectorName;
    this.detectorSummary = detectorSummary;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater builds no layout parameters from the row root's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row itself comes back for bind; RecyclerView adds it.
    View root = inflater.inflate(R.layout.item_detector, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetectorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if brandName and detectorName exist but detectorSummary does not, the lookup stops
    // at the third check and priceText is never searched; the exception then names
    // detectorSummary.
    missingId: {
      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.detectorName;
      // findChildViewById searches all descendants of the root, not only its direct children, and
      // gives null for an absent id.
      TextView detectorName = ViewBindings.findChildViewById(rootView, id);
      if (detectorName == null) {
        break missingId;
      }

      id = R.id.detectorSummary;
      TextView detectorSummary = ViewBindings.findChildViewById(rootView, id);
      if (detectorSummary == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // A root other than a CardView throws ClassCastException.
      return new ItemDetectorBinding((CardView) rootView, brandName, detectorName, detectorSummary,
          priceText);
    }
    // The message names the missing view, such as com.zaldanex:id/brandName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
