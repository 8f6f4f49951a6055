/*
 * Builds Gallero barcode SDK components on demand from the application stored on SBWrapper. Each
 * getter creates a new GalleroBarcodeScannerSDK and a new component, so nothing is cached between
 * reads. SBWrapper.application must be set before any read, or ApplicationNotSet is thrown.
 */
package io.gallero.sdk_wrapper.barcode

import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBBWrapper {
    const val wrapperVersion = "8.0.1.0"
    const val loggerTag = "GalleroBarcodeSDKWrapper"

    private fun createScannerSdk(): GalleroBarcodeScannerSDK {
        return SBWrapper.application?.let { GalleroBarcodeScannerSDK(it) }
            ?: throw SBWrapperError.ApplicationNotSet()
    }

    /**
     * getOrThrow rethrows a failed creation, so callers wrap reads of barcodeDetector and
     * barcodeDocumentParser in try/catch.
     */
    internal val barcodeDetector: BarcodeScanner
        get() {
            return createScannerSdk().createBarcodeScanner()
                .getOrThrow()
        }
    internal val barcodeDocumentParser: BarcodeDocumentParser
        get() {
            return createScannerSdk().createBarcodeDocumentParser()
                .getOrThrow()
        }
    internal val barcodeFileStorage: BarcodeFileStorage
        get() = createScannerSdk().createBarcodeFileStorage()

    /**
     * On any failure, including a missing application, the error goes to the delegate through
     * sendFailureOnMainThread and null is returned, so callers only need to return when they get
     * null.
     */
    internal fun getLicenseInfoOrReject(
        failureResultDelegate: SBResultDelegate
    ): LicenseInfo? {
        return try {
            createScannerSdk().licenseInfo
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(failureResultDelegate, throwable)
            null
        }
    }

    internal val pdfImagesExtractor: PdfImagesExtractor
        get() {
            return createScannerSdk().createPdfImagesExtractor()
        }
}
