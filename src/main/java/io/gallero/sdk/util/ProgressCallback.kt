package io.gallero.sdk.util

/**
 * Told after each page of a multi-page operation.
 */
fun interface ProgressCallback {
    fun onPageProcessed(pageNumber: Int, pageCount: Int)
}
