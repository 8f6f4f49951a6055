package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

/**
 * Entry points get the license and SDK objects first, then hand off to SBDetectBarcodes.
 */
object SBBDetectBarcodes {
    /**
     * Detect barcodes on given image ref from a provided arguments.
     * @param argsAsJSON arguments required for operation
     * @param resultDelegate result is passed back to this delegate
     */
    @JvmStatic
    fun detectOnImage(
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // The license failure was already reported to the delegate, so returning here avoids a
        // second callback.
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        var barcodeDetector: BarcodeScanner
        // A creation failure goes to the delegate on the main thread instead of propagating to the
        // caller.
        try {
            barcodeDetector = SBBWrapper.barcodeDetector
        }
        catch (throwable: Throwable) {
            return SBResultDelegate.sendFailureOnMainThread(resultDelegate, throwable)
        }

        SBDetectBarcodes.detectOnImage(
            licenseInfo,
            argsAsJSON,
            barcodeDetector,
            resultDelegate
        )
    }

    /**
     * Detect barcodes on given PDF ref from provided arguments.
     * @param argsAsJSON arguments required for operation
     * @param resultDelegate result is passed back to this delegate
     */
    @JvmStatic
    fun detectOnPdf(
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        var barcodeDetector: BarcodeScanner
        var pdfImagesExtractor: PdfImagesExtractor
        // Both objects are created before any work starts. A failure in either is reported once,
        // and nothing runs.
        try {
            barcodeDetector = SBBWrapper.barcodeDetector
            pdfImagesExtractor = SBBWrapper.pdfImagesExtractor
        }
        catch (throwable: Throwable) {
            return SBResultDelegate.sendFailureOnMainThread(resultDelegate, throwable)
        }

        SBDetectBarcodes.detectOnPdf(
            licenseInfo,
            argsAsJSON,
            pdfImagesExtractor,
            barcodeDetector,
            resultDelegate
        )
    }
}
