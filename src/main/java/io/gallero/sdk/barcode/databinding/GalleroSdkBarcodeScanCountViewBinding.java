/*
 * Inflates or binds the scan-count layout, checks that both required child views exist, and
 * exposes them as typed fields. inflate always inflates without attaching, adds the root itself
 * when asked, and then passes the view to bind. bind looks up each ID in turn and throws with the
 * resource name of the first one missing.
 */
package io.gallero.sdk.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.barcode.R;
import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

/**
 * View binding of layout gallero_sdk_barcode_scan_count_view: the camera container and the static
 * polygons view inside it.
 */
public final class GalleroSdkBarcodeScanCountViewBinding {
  public final BarcodePolygonsStaticView barcodesPolygonView;

  public final GalleroCameraContainerView galleroCameraView;

  public final FrameLayout rootView;

  private GalleroSdkBarcodeScanCountViewBinding(FrameLayout rootView,
      BarcodePolygonsStaticView barcodesPolygonView, GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.barcodesPolygonView = barcodesPolygonView;
    this.galleroCameraView = galleroCameraView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalleroSdkBarcodeScanCountViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false uses it for the layout params but returns the layout's root
    // instead of the parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_scan_count_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalleroSdkBarcodeScanCountViewBinding bind(View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one error path; id holds the ID last
    // looked up, so the message names the view that was missing.
    missingId: {
      id = R.id.barcodes_polygon_view;
      BarcodePolygonsStaticView barcodesPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (barcodesPolygonView == null) {
        break missingId;
      }
      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so binding a view whose root has another type throws
      // ClassCastException.
      return new GalleroSdkBarcodeScanCountViewBinding((FrameLayout) rootView, barcodesPolygonView,
          galleroCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
