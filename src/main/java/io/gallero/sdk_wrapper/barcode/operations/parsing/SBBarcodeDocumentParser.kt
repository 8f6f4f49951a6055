/*
 * Parses barcode text off the caller's thread. parseDocument runs enqueueParse inside
 * SBWrapper.runFunction, which deserializes the arguments, applies any accepted formats to the
 * given parser, and submits parseAndReport to SBWrapper.threadPool. On the worker, rawText is
 * parsed and the result's JSON or any failure goes to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject

object SBBarcodeDocumentParser {

    fun parseDocument(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        barcodeDocumentParser: BarcodeDocumentParser,
        resultDelegate: SBResultDelegate,
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        enqueueParse(
            json = argsAsJson,
            parser = barcodeDocumentParser,
            delegate = resultDelegate,
        )
    }

    private fun enqueueParse(
        json: JSONObject,
        parser: BarcodeDocumentParser,
        delegate: SBResultDelegate,
    ) {
        val args = json.deserialize(SBBarcodeDocumentParserArgs::class.java)
        // Formats are set before the task is queued, so a getOrThrow failure is thrown inside
        // runFunction's block, not on the worker. A null list leaves the parser's earlier
        // configuration in place.
        args.acceptedFormats?.let {
            parser.setConfiguration(it).getOrThrow()
        }

        val operation = Runnable { parseAndReport(parser, args, delegate) }

        SBWrapper.threadPool.execute(operation)
    }

    private fun parseAndReport(
        parser: BarcodeDocumentParser,
        args: SBBarcodeDocumentParserArgs,
        delegate: SBResultDelegate,
    ) {
        runCatching {
            // The use block closes the parse result once its JSON has been handed to the delegate.
            parser.parse(rawString = args.rawText).getOrThrow().use { result ->
                delegate.sendResultOnMainThread(result.toJson())
            }
        }.onFailure { throwable ->
            delegate.sendFailureOnMainThread(throwable)
        }
    }
}
