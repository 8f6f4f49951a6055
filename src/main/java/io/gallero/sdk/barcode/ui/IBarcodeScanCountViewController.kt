package io.gallero.sdk.barcode.ui

import io.gallero.sdk.ui.ICameraViewController

/**
 * Starts a scan-and-count and moves on from its result.
 */
interface IBarcodeScanCountViewController : ICameraViewController {
    fun scanAndCount()

    fun continueScanning()

    fun clearCountedBarcodes()

    fun setCaptureMode(mode: CaptureMode)
}
