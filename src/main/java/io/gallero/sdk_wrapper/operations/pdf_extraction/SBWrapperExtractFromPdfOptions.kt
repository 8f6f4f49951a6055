package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

/**
 * The extractor receives quality and scaling under the same names.
 */
@Keep
data class SBWrapperExtractFromPdfOptions(
    // Quality in percentage
    val quality: Int = 90,
    // Scaling of an extracted image
    val scaling: Float = 2f
)
