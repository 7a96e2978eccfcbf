/*
 * Gives typed access to the camera gallery screen's views: a LinearLayout root, two buttons and a
 * RecyclerView. Both inflate overloads end in bind, and bind can also wrap a view that was already
 * inflated. An instance is built only after every child view is found, so callers can use each
 * public field without a null check.
 */
package com.zaldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldanex.R;

public final class ActivityCameraGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTakePhoto;

  @NonNull
  public final Button btnViewGallery;

  @NonNull
  public final RecyclerView recyclerViewGallery;

  private ActivityCameraGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTakePhoto, @NonNull Button btnViewGallery,
      @NonNull RecyclerView recyclerViewGallery) {
    this.rootView = rootView;
    this.btnTakePhoto = btnTakePhoto;
    this.btnViewGallery = btnViewGallery;
    this.recyclerViewGallery = recyclerViewGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached; the
    // caller must place it, for example as the activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it.
    // Attaching is done below, so attachToParent set to true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_camera_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraGalleryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.btn_take_photo;
      Button btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.btn_view_gallery;
      Button btnViewGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnViewGallery == null) {
        break missingId;
      }

      id = R.id.recycler_view_gallery;
      RecyclerView recyclerViewGallery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGallery == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout; any other type throws ClassCastException
      // here.
      return new ActivityCameraGalleryBinding((LinearLayout) rootView, btnTakePhoto, btnViewGallery,
          recyclerViewGallery);
    }
    // id still holds the first ID that was not found, checked in the order btn_take_photo,
    // btn_view_gallery, recycler_view_gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
