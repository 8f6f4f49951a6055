package io.gallero.sdk.util.log

/**
 * Logger used throughout the SDK; see [LoggerProvider].
 */
interface Logger {
    fun d(tag: String, message: String?)
    fun i(tag: String, message: String?)
    fun w(tag: String, message: String?)
    fun e(tag: String, message: String?)
    fun logException(e: Throwable)

    /**
     * Logs the name of the calling method.
     */
    fun logMethod()
}
