package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeScanner

/**
 * A view that scans the camera image and counts the barcodes on it.
 */
interface IBarcodeCounterView {
    fun initCamera()

    fun initScanningBehavior(barcodeScanner: BarcodeScanner, callback: IBarcodeScanCountViewCallback?)

    fun getViewController(): IBarcodeScanCountViewController

    fun getCameraConfiguration(): IBarcodeScanCountViewCameraConfiguration

    fun getCounterOverlayController(): IBarcodeScanCountSelectionOverlayController
}
