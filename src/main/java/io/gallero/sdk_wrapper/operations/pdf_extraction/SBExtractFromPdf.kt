/*
 * Extracts images from a PDF and returns their URLs as a JSON array. extractImages runs
 * submitExtraction inside SBWrapper.runFunction. submitExtraction deserializes the arguments on
 * the calling thread and then hands doExtraction to the shared thread pool. doExtraction writes
 * the images into a folder named after the PDF and answers the delegate on the main thread with
 * either the URLs or the failure.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

object SBExtractFromPdf {

    private fun submitExtraction(json: JSONObject, extractor: PdfImagesExtractor, delegate: SBResultDelegate){
        val args = json.deserialize(SBWrapperExtractFromPdfArguments::class.java)
        // Extraction runs off the calling thread, so the delegate is answered later from
        // doExtraction, not when extractImages returns.
        SBWrapper.threadPool.execute {
            doExtraction(args, extractor, delegate)
        }
    }

    fun extractImages(licenseInfo: LicenseInfo, argsAsJSON: JSONObject, resultDelegate: SBResultDelegate, pdfImagesExtractor: PdfImagesExtractor) =
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) {
            submitExtraction(argsAsJSON, pdfImagesExtractor, resultDelegate)
        }

    /// Extraction
    private fun doExtraction(arguments: SBWrapperExtractFromPdfArguments, extractor: PdfImagesExtractor, delegate: SBResultDelegate) {
        // For report.pdf, images go into imagesFromPdfDirectory/report with the prefix image. Any
        // throwable, including one raised while pdfFile is first resolved, is logged and sent to
        // the delegate as a failure.
        try {
            // Urls to serialize
            val urls: List<String>
            // Output directory named after the pdf file
            val pdfDir = File(
                SBStorageUtils.imagesFromPdfDirectory,
                arguments.pdfFile.nameWithoutExtension
            )
            // Create a directory
            pdfDir.mkdirs()
            // Extract images from pdf file
            val imageUrls = extractor.imageUrlsFromPdf(pdfFile = arguments.pdfFile,
                outputDir = pdfDir,
                prefix = "image",
                quality = arguments.options.quality,
                scaling = arguments.options.scaling,
            )
            // Convert file urls to string urls
            urls = imageUrls.map { it.toString() }
            // Send urls to the delegate
            SBResultDelegate.sendResultOnMainThread(
                delegate,
                JSONArray(urls)
            )
        } catch (throwable: Throwable) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, throwable.message)
            SBResultDelegate.sendFailureOnMainThread(
                delegate,
                throwable
            )
        } finally {
            // Runs on success and failure alike, so a temporary copy made from a content uri is
            // removed. A file uri is left in place.
            arguments.deleteTmpPdfFile()
        }
    }
}
