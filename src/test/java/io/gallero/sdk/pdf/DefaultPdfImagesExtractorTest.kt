/*
 * Checks that DefaultPdfImagesExtractor renders each page of a PDF into a JPEG file. The files go
 * in the output folder and are named from the given prefix and a one-based page number, while
 * progress reports zero-based page indices. A second test checks that a run cancelled partway
 * leaves the output folder empty. Each test builds its own two-page input with PDFBox in a JUnit
 * temporary folder. Robolectric supplies the Android context for the file processor and the
 * BitmapFactory that reads the pages back.
 */
package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultPdfImagesExtractorTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val extractor = DefaultPdfImagesExtractor(DefaultFileIOProcessor(ApplicationProvider.getApplicationContext()))

    /** Two pages, 200x100 and 120x160 pt, each with a black square at its top left. */
    private fun twoPagePdf(): File {
        val file = tmp.newFile("in.pdf")
        PDDocument().use { doc ->
            for ((w, h) in listOf(200f to 100f, 120f to 160f)) {
                val page = PDPage(PDRectangle(w, h))
                doc.addPage(page)
                // PDF coordinates start at the bottom left, so h - 40 puts the 40-point square at
                // the page's top left; on the 200x100 page it covers y 60 to 100.
                PDPageContentStream(doc, page).use { it.addRect(0f, h - 40f, 40f, 40f); it.fill() }
            }
            doc.save(file)
        }
        return file
    }

    @Test
    fun eachPageBecomesAnImageFileOfThePageSize() {
        val progress = mutableListOf<Int>()
        // With scaling 1 each point becomes one pixel, so the images must match the page sizes in
        // points.
        val uris = extractor.imageUrlsFromPdf(twoPagePdf(), tmp.newFolder("out"), "doc", scaling = 1f,
            progressCallback = { page, _ -> progress.add(page) })

        assertEquals(listOf("doc_1.jpeg", "doc_2.jpeg"), uris.map { File(it.path!!).name })
        assertEquals(listOf(0, 1), progress)
        val pages = uris.map { File(it.path!!).readBytes().let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } }
        assertEquals(listOf(200 to 100, 120 to 160), pages.map { it.width to it.height })
        // Pixel (10, 10) lies inside the black square, while (100, 70) is outside it on white, so
        // a red channel above 200 there means unpainted background.
        assertTrue(Color.red(pages[0].getPixel(10, 10)) < 50)
        assertTrue(Color.red(pages[0].getPixel(100, 70)) > 200)
    }

    @Test
    fun cancellingDeletesTheWrittenPages() {
        val out = tmp.newFolder("out")
        var checks = 0
        val cancel = object : LongOperationCancelCallback {
            // The first check lets the run go on and every later check cancels it, so cancellation
            // comes only after work has begun.
            override val isCanceled get() = ++checks > 1
        }
        try {
            extractor.imageUrlsFromPdf(twoPagePdf(), out, "doc", cancelCallback = cancel)
            // Reached only if the extractor returns normally; the catch below accepts only
            // OperationCancelledException.
            throw AssertionError("not cancelled")
        } catch (expected: OperationCancelledException) {
        }
        // An empty folder shows that whatever was written before the cancel was removed.
        assertTrue(out.listFiles()!!.isEmpty())
    }
}
