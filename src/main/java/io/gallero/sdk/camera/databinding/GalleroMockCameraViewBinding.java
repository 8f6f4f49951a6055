/*
 * Binds the mock camera layout to typed fields. inflate loads the layout and passes its root to
 * bind. bind looks up the error hint and image view and uses the root itself as the mock camera
 * root. A missing required child ends in a NullPointerException naming the absent resource.
 */
package io.gallero.sdk.camera.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import io.gallero.sdk.camera.ResourceIds;

@SuppressWarnings("all")
public final class GalleroMockCameraViewBinding {
  public final AppCompatTextView errorHint;

  public final ImageView imageView;

  public final FrameLayout mockCameraRoot;

  public final FrameLayout rootView;

  public GalleroMockCameraViewBinding(FrameLayout rootView,
      AppCompatTextView errorHint, ImageView imageView,
      FrameLayout mockCameraRoot) {
    this.rootView = rootView;
    this.errorHint = errorHint;
    this.imageView = imageView;
    this.mockCameraRoot = mockCameraRoot;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroMockCameraViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalleroMockCameraViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means root is the layout's
    // own root, not the parent.
    View root = inflater.inflate(ResourceIds.layout.gallero_mock_camera_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroMockCameraViewBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the resource that
    // was missing.
    missingId: {
      id = ResourceIds.id.error_hint;
      AppCompatTextView errorHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }
      id = ResourceIds.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      // The root must itself be a FrameLayout, or these casts throw ClassCastException.
      FrameLayout mockCameraRoot = (FrameLayout) rootView;
      return new GalleroMockCameraViewBinding((FrameLayout) rootView, errorHint, imageView,
          mockCameraRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
