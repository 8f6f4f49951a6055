/*
 * Entry point for parsing scanned barcode text. It first gets license info from SBBWrapper and
 * then reads the wrapper's barcode document parser. Both are passed with the JSON arguments to
 * SBBarcodeDocumentParser.parseDocument. Null license info ends the call.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import org.json.JSONObject

object SBBBarcodeDocumentParser {
    /**
     * Parses the raw text of a scanned barcode into a document result.
     */
    @JvmStatic
    fun parseDocument(
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        // Reading the parser property can throw, so failures are caught and sent to the delegate
        // on the main thread instead of reaching the caller.
        val documentParser = runCatching { SBBWrapper.barcodeDocumentParser }
            .getOrElse {
                resultDelegate.sendFailureOnMainThread(it)
                return
            }

        SBBarcodeDocumentParser.parseDocument(
            licenseInfo = licenseInfo,
            argsAsJson = argsAsJSON,
            barcodeDocumentParser = documentParser,
            resultDelegate = resultDelegate,
        )
    }
}
