/*
 * Runs barcode detection on an image, or on every page image taken from a PDF, and reports the
 * JSON result through an SBResultDelegate. Both entry points parse their arguments inside
 * SBWrapper.runFunction. The scanning itself runs on SBWrapper.threadPool, where failures are
 * logged and sent to the delegate instead of being thrown.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File

import org.json.JSONObject

internal object SBDetectBarcodes {
    fun detectOnImage(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        val imageArgs = argsAsJson.deserialize(SBDetectBarcodesOnImageArguments::class.java)

        // A bad configuration fails here, before any background work is queued.
        barcodeDetector.setConfiguration(imageArgs.configuration)
            .getOrThrow()

        // The image source is resolved on the worker thread, so a blank or unreadable source
        // reaches the delegate as a failure.
        SBWrapper.threadPool.execute {
            try {
                val imageRef = imageArgs.image.imageRef
                // Both use blocks close the ImageRef and the scan result whether the scan succeeds
                // or fails. The JSON is built before they are closed.
                imageRef.use {
                    barcodeDetector.run(it).getOrThrow().use { result ->
                        SBResultDelegate.sendResultOnMainThread(resultDelegate, result.toJson())
                    }
                }
            } catch (t: Throwable) {
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, t.message)
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
            }
        }
    }

    fun detectOnPdf(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        pdfImagesExtractor: PdfImagesExtractor,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        val pdfArgs = argsAsJson.deserialize(SBDetectBarcodesOnPdfArguments::class.java)
        SBWrapper.threadPool.execute {
            val barcodeDocumentArray = arrayListOf<List<BarcodeItem>>()
            lateinit var imagesOutputUrl: File
            try {
                // Each PDF gets its own folder named after the file without its extension. For
                // example, scan.pdf is extracted into imagesFromPdfDirectory/scan.
                imagesOutputUrl = File(SBStorageUtils.imagesFromPdfDirectory, pdfArgs.pdfFile.nameWithoutExtension)
                        .apply{ mkdirs() }

                // Pages are written out as images at quality 100, and each one is then loaded by
                // path and scanned in turn.
                pdfImagesExtractor.imageUrlsFromPdf(pdfArgs.pdfFile,
                                                    imagesOutputUrl,
                                                    "image",
                                                    quality = 100).forEach {
                    // Entries without a path are skipped without any error.
                    val imageRef = it.path?.let { path -> ImageRef.fromPath(path) }
                    if (imageRef != null) {
                        imageRef.use {
                            // The same configuration is set again before every page scan. A
                            // failure ends the whole PDF with one delegate failure.
                            barcodeDetector.setConfiguration(pdfArgs.configuration).getOrThrow()
                            val result = barcodeDetector.run(imageRef).getOrThrow()
                            barcodeDocumentArray.add(result.barcodes)
                        }
                    }
                }

                // All pages' barcodes are merged into one list, and the flag passed is whether any
                // barcode was found. For example, pages with 2, 0 and 1 codes give 3 barcodes and
                // true.
                val barcodes = barcodeDocumentArray.flatten()
                val result = BarcodeScannerResult(
                    barcodes,
                    barcodes.isNotEmpty()
                )
                // toJson runs inside use, so the result is closed before the delegate gets the
                // JSON.
                SBResultDelegate.sendResultOnMainThread(resultDelegate, result.use { it.toJson() })
            } catch (t: Throwable) {
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, t.message)
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
            } finally {
                // This runs after success or failure. It calls deleteTmpPdfFile on the arguments,
                // then removes the folder of extracted page images.
                pdfArgs.deleteTmpPdfFile()
                // Cleanup failures, including a never created output folder, are ignored
                runCatching { imagesOutputUrl.deleteRecursively() }
            }
        }
    }
}
