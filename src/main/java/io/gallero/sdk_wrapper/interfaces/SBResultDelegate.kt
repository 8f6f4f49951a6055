/*
 * Hands the outcome of wrapper operations back to a caller-supplied delegate. Each helper builds
 * or forwards a value and then posts onResolvePromise or onRejectPromise through
 * SBCommonUtils.runOnMainThread, so the delegate is not called directly from the worker thread.
 * Plain values resolve unchanged. Canceled and status-bearing results are first wrapped in a
 * JSONObject with a "status" field, and failures are wrapped in SBWrapperError. The extension
 * forms forward to the same private functions, so their logging and threading are the same.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBResultStatus
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface SBResultDelegate {
    companion object {
        const val RESULT_KEY = "data"
        const val MESSAGE_KEY = "message"

        /**
         * Logs at info level before posting; the default null result is how
         * sendSuccessOnMainThread resolves with nothing.
         */
        private fun postResolve(resultDelegate: SBResultDelegate, result: Any? = null) {
            LoggerProvider.logger.i(
                SBWrapper.loggerTag,
                "Resolve delegate: $resultDelegate with result: $result",
            )
            SBCommonUtils.runOnMainThread {
                resultDelegate.onResolvePromise(result)
            }
        }

        /**
         * Logs at error level, and only the reject callback is posted.
         */
        private fun postFailure(failureResultDelegate: SBResultDelegate, error: SBWrapperError) {
            LoggerProvider.logger.e(SBWrapper.loggerTag, "Send failure for delegate: $failureResultDelegate with error: $error")
            SBCommonUtils.runOnMainThread {
                failureResultDelegate.onRejectPromise(error)
            }
        }

        /**
         * The JSONObject, JSONArray, String and Boolean overloads limit which types reach
         * postResolve, and each resolves with the raw value without a status wrapper.
         */
        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: JSONObject) {
            postResolve(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: JSONArray) {
            postResolve(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: String) {
            postResolve(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: Boolean) {
            postResolve(resultDelegate, result)
        }

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate) {
            postResolve(resultDelegate)
        }

        /**
         * A cancel resolves rather than rejects, and it skips postResolve's log. For example,
         * message "closed" gives status plus message, while null gives status alone.
         */
        internal fun sendCanceledOnMainThread(resultDelegate: SBResultDelegate, message: String? = null) {
            val wrapperResult = JSONObject()
            wrapperResult.put("status", SBResultStatus.CANCELED.toString())
            message?.let { wrapperResult.put(MESSAGE_KEY, it) }
            SBCommonUtils.runOnMainThread {
                resultDelegate.onResolvePromise(wrapperResult)
            }
        }

        /**
         * The message overload builds a Throwable from the possibly null message before wrapping
         * it.
         */
        internal fun sendFailureOnMainThread(failureResultDelegate: SBResultDelegate, error: Throwable) = postFailure(failureResultDelegate, SBWrapperError(error))
        internal fun sendFailureOnMainThread(failureResultDelegate: SBResultDelegate, message: String?) = postFailure(failureResultDelegate, SBWrapperError(Throwable(message)))

        // The same helpers in the extension form that most callers use.
        @JvmName("resolveJson") internal fun SBResultDelegate.sendResultOnMainThread(result: JSONObject) = postResolve(this, result)
        @JvmName("resolveString") internal fun SBResultDelegate.sendResultOnMainThread(result: String) = postResolve(this, result)
        @JvmName("resolveBoolean") internal fun SBResultDelegate.sendResultOnMainThread(result: Boolean) = postResolve(this, result)
        @JvmName("resolveNull") internal fun SBResultDelegate.sendSuccessOnMainThread() = postResolve(this)
        @JvmName("cancel") internal fun SBResultDelegate.sendCanceledOnMainThread(message: String? = null) = sendCanceledOnMainThread(this, message)
        @JvmName("reject") internal fun SBResultDelegate.sendFailureOnMainThread(failureResult: Throwable) = sendFailureOnMainThread(this, failureResult)
        @JvmName("rejectMessage") internal fun SBResultDelegate.sendFailureOnMainThread(message: String?) = sendFailureOnMainThread(this, message)

        /**
         * Wraps the result as {"status": OK, "data": result} and adds "metadata" only when it is
         * non-null. The JSON is built on the calling thread, so a JSONException from put reaches
         * the caller before anything is posted.
         */
        @Throws(JSONException::class)
        internal fun sendResultWithStatusOnMainThread(
            resultDelegate: SBResultDelegate,
            result: Any,
            metadata: JSONObject? = null
        ) {
            LoggerProvider.logger.i(
                SBWrapper.loggerTag,
                "Resolve delegate: $resultDelegate with status and result: $result",
            )
            val wrapperResult = JSONObject()
            wrapperResult.put("status", SBResultStatus.OK.toString())
            wrapperResult.put(RESULT_KEY, result)
            if (null != metadata) {
                wrapperResult.put("metadata", metadata)
            }
            SBCommonUtils.runOnMainThread {
                resultDelegate.onResolvePromise(wrapperResult)
            }
        }
    }

    /**
     * Receives a raw value, null, or a status-wrapped JSONObject, depending on which helper sent
     * it.
     */
    fun onResolvePromise(result: Any?)
    /**
     * Is only reached through postFailure, after the error has been logged.
     */
    fun onRejectPromise(error: SBWrapperError)
}
