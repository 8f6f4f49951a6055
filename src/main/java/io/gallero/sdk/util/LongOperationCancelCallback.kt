package io.gallero.sdk.util

/**
 * Polled by long operations; once it reports cancellation, the operation stops.
 */
interface LongOperationCancelCallback {
    val isCanceled: Boolean
}
