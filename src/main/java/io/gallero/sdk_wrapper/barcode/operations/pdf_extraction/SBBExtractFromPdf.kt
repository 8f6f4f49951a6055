/*
 * Barcode-module entry point for extracting images from a PDF. It fetches license info and
 * SBBWrapper's PDF images extractor, then passes both to the shared
 * SBExtractFromPdf.extractImages. Null license info ends the call, and an exception from reading
 * the extractor goes to the delegate on the main thread instead of being thrown.
 */
package io.gallero.sdk_wrapper.barcode.operations.pdf_extraction

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import org.json.JSONObject

object SBBExtractFromPdf {

    @JvmStatic
    fun extractImages(
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo =
            SBBWrapper.getLicenseInfoOrReject(resultDelegate)
                ?: return

        val extractor =
            runCatching {
                SBBWrapper.pdfImagesExtractor
            }.getOrElse {
                resultDelegate.sendFailureOnMainThread(it)
                return
            }

        SBExtractFromPdf.extractImages(
            licenseInfo = licenseInfo,
            argsAsJSON = argsAsJSON,
            resultDelegate = resultDelegate,
            pdfImagesExtractor = extractor,
        )
    }
}
