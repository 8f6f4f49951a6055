/*
 * Wraps a list of extracted image URL strings for serialization.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

@Keep
data class SBImagesFromPdfResult(
    /**
     * Image urls
     */
    val imageFilesUrls: List<String>)
