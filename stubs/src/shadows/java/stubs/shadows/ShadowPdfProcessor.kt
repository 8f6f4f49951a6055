// Stand-in (Robolectric shadow) for the native PDF engine behind android.graphics.pdf.PdfRenderer: reads and renders pages with Apache PDFBox.
package stubs.shadows

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream

@Implements(PdfProcessor::class, isInAndroidSdk = false)
class ShadowPdfProcessor {
    private var document: PDDocument? = null

    @Implementation
    fun __constructor__() {
    }

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        // The descriptor stays owned by PdfRenderer, so the stream over it is not closed here.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    fun getNumPages(): Int = document!!.numberOfPages

    @Implementation
    fun getPageWidth(pageNum: Int): Int = pageSize(pageNum).first

    @Implementation
    fun getPageHeight(pageNum: Int): Int = pageSize(pageNum).second

    @Implementation
    fun retainPage(pageNum: Int) {
    }

    @Implementation
    fun releasePage(pageNum: Int) {
    }

    @Implementation
    fun renderPage(pageNum: Int, bitmap: Bitmap, destClip: Rect?, transform: Matrix?, params: RenderParams?, renderFormFields: Boolean) {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        image.setRGB(0, 0, width, height, pixels, 0, width)
        // PDFBox clears its area before drawing, so the page is drawn on a transparent layer and
        // that layer over what the bitmap already holds, as the platform renderer does.
        val page = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        val graphics = page.createGraphics()
        graphics.background = java.awt.Color(0, 0, 0, 0)
        destClip?.let { graphics.clipRect(it.left, it.top, it.width(), it.height()) }
        if (transform != null) {
            val v = FloatArray(9).also { transform.getValues(it) }
            graphics.transform(AffineTransform(v[0], v[3], v[1], v[4], v[2], v[5]))
            PDFRenderer(document).renderPageToGraphics(pageNum, graphics, 1f, 1f)
        } else {
            // Without a transform the page fills the bitmap.
            val (pageWidth, pageHeight) = pageSize(pageNum)
            PDFRenderer(document).renderPageToGraphics(pageNum, graphics, width.toFloat() / pageWidth, height.toFloat() / pageHeight)
        }
        graphics.dispose()
        image.createGraphics().apply { drawImage(page, 0, 0, null); dispose() }
        image.getRGB(0, 0, width, height, pixels, 0, width)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    @Implementation
    fun ensurePdfDestroyed() {
        document?.close()
        document = null
    }

    private fun pageSize(pageNum: Int): Pair<Int, Int> {
        val page = document!!.getPage(pageNum)
        val box = page.cropBox
        return if (page.rotation % 180 == 0) Pair(box.width.toInt(), box.height.toInt()) else Pair(box.height.toInt(), box.width.toInt())
    }
}
