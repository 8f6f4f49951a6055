/*
 * Routes one frame-handler result to one of two barcode views: handle casts the stored layout to
 * the view class chosen by kind and passes the result and frame to that view's static handler,
 * returning its boolean unchanged.
 */
package io.gallero.sdk.barcode.ui;

import android.widget.FrameLayout;

import io.gallero.common.Result;
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler;
import io.gallero.sdk.camera.FrameHandler;

public final class BarcodeCounterResultRouter implements BarcodeCounterFrameHandler.ResultHandler {
    // 0 routes to the static polygons view, anything else to the scan-and-count view.
    public final int kind;
    public final FrameLayout layout;

    public BarcodeCounterResultRouter(FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.layout = frameLayout;
    }

    @Override // io.gallero.sdk.barcode.BarcodeCounterFrameHandler.ResultHandler
    public final boolean handle(Result result, FrameHandler.Frame frame) {
        // If the layout's class does not match kind, the cast throws ClassCastException, so each
        // constructor call must pair a layout with the matching kind.
        switch (this.kind) {
            case 0:
                return BarcodePolygonsStaticView.handleBarcodeResult((BarcodePolygonsStaticView) this.layout, result, frame);
            default:
                return BarcodeScanAndCountView.handleScanResult((BarcodeScanAndCountView) this.layout, result, frame);
        }
    }
}
