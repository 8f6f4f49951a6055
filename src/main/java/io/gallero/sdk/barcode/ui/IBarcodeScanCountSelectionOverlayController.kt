package io.gallero.sdk.barcode.ui

/**
 * Sets how the counted barcodes are accepted and shown over the camera image.
 */
interface IBarcodeScanCountSelectionOverlayController {
    fun setBarcodeAcceptedDelegate(delegate: BarcodePolygonsStaticView.BarcodeAcceptanceDelegate)

    fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsStaticView.BarcodeAppearanceDelegate)

    fun setBarcodeItemViewBinder(binder: BarcodePolygonsStaticView.BarcodeItemViewBinder)

    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsStaticView.BarcodeItemViewFactory)

    fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsStaticView.BarcodeItemViewPositionHandler)
}
