/*
 * Gives typed access to the compass screen's fourteen child views, held under a CoordinatorLayout
 * root: text labels, an ImageView, two buttons, three LinearLayouts and a Toolbar. Both inflate
 * overloads inflate the compass layout and hand its root to bind. bind resolves every child by ID
 * in field order, builds the instance only when all of them exist, and otherwise throws with the
 * resource name of the first one missing. Every field is final and is set once in the private
 * constructor, so a binding always refers to the same view objects for its whole life.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ActivityCompassBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView compassDescription;

  @NonNull
  public final TextView compassLabel;

  @NonNull
  public final ImageView compassNeedle;

  @NonNull
  public final TextView compassTitle;

  @NonNull
  public final TextView currentDirection;

  @NonNull
  public final Button eastCompassButton;

  @NonNull
  public final LinearLayout eastDirection;

  @NonNull
  public final Button romaCompassButton;

  @NonNull
  public final TextView sensorStatus;

  @NonNull
  public final LinearLayout tombDoorIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView usageInstructions;

  @NonNull
  public final LinearLayout westDirection;

  @NonNull
  public final TextView westSymbol;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes each
   * view only after its null check.
   */
  private ActivityCompassBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView compassDescription, @NonNull TextView compassLabel,
      @NonNull ImageView compassNeedle, @NonNull TextView compassTitle,
      @NonNull TextView currentDirection, @NonNull Button eastCompassButton,
      @NonNull LinearLayout eastDirection, @NonNull Button romaCompassButton,
      @NonNull TextView sensorStatus, @NonNull LinearLayout tombDoorIndicator,
      @NonNull Toolbar toolbar, @NonNull TextView usageInstructions,
      @NonNull LinearLayout westDirection, @NonNull TextView westSymbol) {
    this.rootView = rootView;
    this.compassDescription = compassDescription;
    this.compassLabel = compassLabel;
    this.compassNeedle = compassNeedle;
    this.compassTitle = compassTitle;
    this.currentDirection = currentDirection;
    this.eastCompassButton = eastCompassButton;
    this.eastDirection = eastDirection;
    this.romaCompassButton = romaCompassButton;
    this.sensorStatus = sensorStatus;
    this.tombDoorIndicator = tombDoorIndicator;
    this.toolbar = toolbar;
    this.usageInstructions = usageInstructions;
    this.westDirection = westDirection;
    this.westSymbol = westSymbol;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompassBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a container and is not attached; the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters during inflation. Attaching happens in a
    // separate step, so attachToParent set to true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompassBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The lookups run in the same order as the fields, and the first null leaves the block, so
      // none of the later views are looked up after a miss.
      id = R.id.compassDescription;
      TextView compassDescription = ViewBindings.findChildViewById(rootView, id);
      if (compassDescription == null) {
        break missingId;
      }

      id = R.id.compassLabel;
      TextView compassLabel = ViewBindings.findChildViewById(rootView, id);
      if (compassLabel == null) {
        break missingId;
      }

      id = R.id.compassNeedle;
      ImageView compassNeedle = ViewBindings.findChildViewById(rootView, id);
      if (compassNeedle == null) {
        break missingId;
      }

      id = R.id.compassTitle;
      TextView compassTitle = ViewBindings.findChildViewById(rootView, id);
      if (compassTitle == null) {
        break missingId;
      }

      id = R.id.currentDirection;
      TextView currentDirection = ViewBindings.findChildViewById(rootView, id);
      if (currentDirection == null) {
        break missingId;
      }

      id = R.id.eastCompassButton;
      Button eastCompassButton = ViewBindings.findChildViewById(rootView, id);
      if (eastCompassButton == null) {
        break missingId;
      }

      id = R.id.eastDirection;
      LinearLayout eastDirection = ViewBindings.findChildViewById(rootView, id);
      if (eastDirection == null) {
        break missingId;
      }

      id = R.id.romaCompassButton;
      Button romaCompassButton = ViewBindings.findChildViewById(rootView, id);
      if (romaCompassButton == null) {
        break missingId;
      }

      id = R.id.sensorStatus;
      TextView sensorStatus = ViewBindings.findChildViewById(rootView, id);
      if (sensorStatus == null) {
        break missingId;
      }

      id = R.id.tombDoorIndicator;
      LinearLayout tombDoorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tombDoorIndicator == null) {
        break missingId;
      }

      // If both toolbar and westSymbol are absent, the lookup breaks here at toolbar; westSymbol
      // is never looked up and only toolbar's name appears in the exception.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usageInstructions;
      TextView usageInstructions = ViewBindings.findChildViewById(rootView, id);
      if (usageInstructions == null) {
        break missingId;
      }

      id = R.id.westDirection;
      LinearLayout westDirection = ViewBindings.findChildViewById(rootView, id);
      if (westDirection == null) {
        break missingId;
      }

      id = R.id.westSymbol;
      TextView westSymbol = ViewBindings.findChildViewById(rootView, id);
      if (westSymbol == null) {
        break missingId;
      }

      // This is reached only when all fourteen lookups returned views. The cast throws
      // ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityCompassBinding((CoordinatorLayout) rootView, compassDescription,
          compassLabel, compassNeedle, compassTitle, currentDirection, eastCompassButton,
          eastDirection, romaCompassButton, sensorStatus, tombDoorIndicator, toolbar,
          usageInstructions, westDirection, westSymbol);
    }
    // id holds the value set just before the failed lookup, so the message names exactly the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
