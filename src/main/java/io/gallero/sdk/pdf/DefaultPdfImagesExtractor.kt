/*
 * Renders each page of a PDF into a bitmap and saves it as an image file, returning file URIs in
 * page order. imageUrlsFromPdf opens the PDF read-only and builds a PdfRenderer. For each page it
 * sizes the bitmap with calculatePageSize, draws it with renderBitmap and saves it with
 * writeBitmapIntoFile through the injected FileIOProcessor. Cancellation is checked before each
 * page; once it is seen, the files already written are deleted and OperationCancelledException is
 * thrown. IOExceptions from opening or rendering are rethrown as PdfImportException.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.VisibleForTesting
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException
import java.util.Locale

class DefaultPdfImagesExtractor(val fileIOProcessor: FileIOProcessor) : PdfImagesExtractor {

    private fun writeBitmapIntoFile(fileIOProcessor: FileIOProcessor,
                                    prefix: String,
                                    pageNumber: Int,
                                    compression: Bitmap.CompressFormat,
                                    outputDir: File,
                                    bitmap: Bitmap,
                                    quality: Int): File {
        // Loop indices start at 0 but file names start at 1, so page index 0 with prefix "doc" and
        // JPEG gives "doc_1.jpeg".
        val name = calculateFileName(prefix, pageNumber + 1, compression)
        val file = outputDir.resolve(name)
        fileIOProcessor.writeImage(bitmap, compression, quality, file)
        return file
    }

    @VisibleForTesting
    fun calculateFileName(prefix: String, pageNumber: Int, format: Bitmap.CompressFormat): String {
        // The suffix is the enum name in lowercase, so JPEG gives "jpeg" rather than "jpg".
        // Locale.ROOT keeps the lowercasing the same on every device locale.
        val compressionSuffix = format.name.lowercase(Locale.ROOT)
        val prefixAndPageNumber = "${prefix}_${pageNumber}"
        return "$prefixAndPageNumber.$compressionSuffix"
    }

    @VisibleForTesting
    fun calculatePageSize(scaling: Float, page: PdfRenderer.Page): Pair<Int, Int> {
        // Page size is multiplied by scaling and truncated, not rounded: 612×792 at 2.0 gives
        // 1224×1584, and a width of 101 at 1.5 gives 151.5, which becomes 151.
        val width = (page.width * scaling).toInt()
        val height = (page.height * scaling).toInt()
        return Pair(width, height)
    }

    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<Uri> {
        val fileUrls: MutableList<Uri> = mutableListOf()
        try {
            val descriptor = ParcelFileDescriptor.open(
                pdfFile, ParcelFileDescriptor.MODE_READ_ONLY
            )
            // If the renderer cannot be built, the descriptor must be closed here, because the
            // finally block below only closes the renderer.
            val renderer = try {
                PdfRenderer(descriptor)
            } catch (ex: IOException) {
                descriptor.close()
                throw ex
            }
            try {
                for (pageNumber in 0 until renderer.pageCount) {
                    // Cancellation is polled only between pages, so a page that has started
                    // rendering is always finished and written first.
                    if (cancelCallback != null && cancelCallback.isCanceled) {
                        break
                    }
                    val page = renderer.openPage(pageNumber)
                    // The nested finally blocks recycle the bitmap and close the page even when
                    // writing fails. PdfRenderer allows only one open page at a time, so the next
                    // openPage depends on this close.
                    val file = try {
                        val (pageWidth, pageHeight) = calculatePageSize(scaling, page)
                        val bitmap = renderBitmap(pageWidth, pageHeight, bitmapConfig, page)
                        try {
                            writeBitmapIntoFile(
                                fileIOProcessor, prefix, pageNumber, compression, outputDir, bitmap, quality)
                        } finally {
                            bitmap.recycle()
                        }
                    } finally {
                        page.close()
                    }
                    fileUrls.add(Uri.fromFile(file))
                    // Progress reports the zero-based index of the finished page together with the
                    // total page count.
                    progressCallback?.onPageProcessed(pageNumber, renderer.pageCount)
                }
            } finally {
                renderer.close()
            }
        } catch (ex: IOException) {
            // Only IOException is wrapped; when it has no message, a fixed text is used instead.
            throw PdfImportException(ex.message ?: "Error while converting pdf to images")
        }

        // The check is repeated after the loop, so a cancel that caused the break, or one raised
        // while the last page was rendering, discards all written files instead of returning a
        // partial list.
        if (cancelCallback != null && cancelCallback.isCanceled) {
             for (uri in fileUrls) {
                 File(uri.path.toString()).delete()
             }
            fileUrls.clear()
            throw OperationCancelledException()
        }

        return fileUrls
    }

    fun renderBitmap(
        pageWidth: Int,
        pageHeight: Int,
        bitmapConfig: Bitmap.Config,
        page: PdfRenderer.Page
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            pageWidth,
            pageHeight,
            bitmapConfig
        )

        // Filling the bitmap with white first means areas the page does not paint come out white
        // rather than transparent.
        bitmap.eraseColor(Color.WHITE)
        // With a null clip and a null transform, the whole page is scaled to fill the entire
        // bitmap.
        page.render(
            bitmap,
            null,
            null,
            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
        )
        return bitmap
    }
}
