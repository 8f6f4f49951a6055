package io.gallero.sdk.barcode.ui

import android.graphics.Bitmap

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem

/**
 * Told of a scan-and-count view's scans, their barcodes and errors, and of its camera.
 */
interface IBarcodeScanCountViewCallback {
    fun onScanAndCountStarted()

    fun onScanAndCountFinished(barcodes: List<BarcodeItem>)

    fun onError(error: Result.Failure)

    fun onLicenseError()

    fun onCameraOpen()

    fun onCapturedImage(bitmap: Bitmap?, uid: String)

    fun onCaptureError(errorMessage: String?, canRetry: Boolean)
}
