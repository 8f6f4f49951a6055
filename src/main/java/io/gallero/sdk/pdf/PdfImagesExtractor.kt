/*
 * Defines the contract for turning a PDF into one image file per page. Callers get defaults of
 * JPEG at quality 90, 2x scaling and ARGB_8888, with no cancel or progress callback.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File

interface PdfImagesExtractor {
    companion object {
        private const val DEFAULT_COMPRESSION_QUALITY = 90
        private const val DEFAULT_SCALING = 2.0f
    }

    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = DEFAULT_COMPRESSION_QUALITY,
        scaling: Float = DEFAULT_SCALING,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null
    ): List<Uri>

    /**
     * Lists the two extractor backends that PdfImagesExtractorSettings can select.
     */
    enum class Type {
        ANDROID_PDF_WRITER, PDFIUM
    }
}
