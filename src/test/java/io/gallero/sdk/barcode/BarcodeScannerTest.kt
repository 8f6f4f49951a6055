/*
 * Renders barcodes with ZXing onto a white 800x360 bitmap, runs the SDK barcode scanner on it, and
 * compares formats, texts, raw bytes and corner points with what was drawn. The draw helper
 * returns the expected corners from ZXing's enclosing rectangle, and assertCorners accepts up to 3
 * pixels of difference per coordinate. Other tests check that reconfiguring a scanner to QR codes
 * only leaves out the Code 128, and that onlyAcceptDocuments keeps just the QR code whose text is
 * a vCard.
 */
package io.gallero.sdk.barcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import com.google.zxing.MultiFormatWriter
import io.gallero.sdk.image.ImageRef
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.zxing.BarcodeFormat as ZxingFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerTest {
    /**
     * JUnit creates a new instance for each test, so every test draws onto its own fresh white
     * bitmap.
     */
    private val bitmap = Bitmap.createBitmap(800, 360, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

    /** Draws a barcode at (x, y) and returns the corners of its dark area. */
    private fun draw(text: String, format: ZxingFormat, x: Int, y: Int, width: Int, height: Int): List<Point> {
        val matrix = MultiFormatWriter().encode(text, format, width, height)
        // Only dark modules are set; everything else stays white from eraseColor. The BitMatrix is
        // indexed as matrix[column, row], so pixel (x + i, y + j) receives module (i, j).
        for (i in 0 until matrix.width) for (j in 0 until matrix.height) if (matrix[i, j]) bitmap.setPixel(x + i, y + j, Color.BLACK)
        // The enclosing rectangle gives left, top, width and height of the set modules, leaving
        // out the margin the writer adds. The corners are listed clockwise from the top-left, and
        // this is the order in which the scanner's quad must match.
        val (left, top, w, h) = matrix.enclosingRectangle.toList()
        return listOf(Point(x + left, y + top), Point(x + left + w, y + top), Point(x + left + w, y + top + h), Point(x + left, y + top + h))
    }

    private fun assertCorners(expected: List<Point>, actual: List<Point>) {
        // Points are compared pairwise in order, and zip pairs only as many points as the shorter
        // list holds.
        expected.zip(actual).forEach { (e, a) -> assertTrue("$expected vs $actual", Math.abs(e.x - a.x) <= 3 && Math.abs(e.y - a.y) <= 3) }
    }

    @Test
    fun qrCodeAndCode128ScanToTextsFormatsAndCorners() {
        // The QR code spans x 40 to 280 and y 60 to 300. The Code 128 spans x 340 to 760 and y 120
        // to 240. Both fit inside 800x360 without overlapping.
        val qrCorners = draw("https://example.com/qr", ZxingFormat.QR_CODE, 40, 60, 240, 240)
        val codeCorners = draw("CODE128-42", ZxingFormat.CODE_128, 340, 120, 420, 120)
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow()

        val result = scanner.run(ImageRef.fromBitmap(bitmap)).getOrThrow()
        // sortedBy compares the enum by declaration order, which puts CODE_128 before QR_CODE; the
        // index-based checks below rely on this.
        val barcodes = result.barcodes.sortedBy { it.format }

        assertEquals(listOf(BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE), barcodes.map { it.format })
        assertEquals(listOf("CODE128-42", "https://example.com/qr"), barcodes.map { it.text })
        assertCorners(codeCorners, barcodes[0].quad)
        assertCorners(qrCorners, barcodes[1].quad)
        // The QR code's raw bytes, read with the default charset, give back the encoded text.
        assertEquals("https://example.com/qr", String(barcodes[1].rawBytes))
        // A clone must compare equal to the original result.
        assertEquals(result, result.clone())
    }

    @Test
    fun qrOnlyConfigurationGivesOnlyTheQrCode() {
        draw("https://example.com/qr", ZxingFormat.QR_CODE, 40, 60, 240, 240)
        draw("CODE128-42", ZxingFormat.CODE_128, 340, 120, 420, 120)
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow()
        // The default configuration finds both barcodes, so the narrower result below comes from
        // the new configuration alone.
        assertEquals(2, scanner.run(ImageRef.fromBitmap(bitmap)).getOrThrow().barcodes.size)

        // Reconfigured, the scanner neither finds nor keeps from the earlier frame the Code 128.
        val qrOnly = JSONObject("""{"barcodeFormatConfigurations": [{"_type": "BarcodeFormatCommonConfiguration", "formats": ["QR_CODE"]}]}""")
        scanner.setConfiguration(BarcodeScannerConfiguration(qrOnly)).getOrThrow()
        val barcodes = scanner.run(ImageRef.fromBitmap(bitmap)).getOrThrow().barcodes

        assertEquals(listOf(BarcodeFormat.QR_CODE), barcodes.map { it.format })
    }

    @Test
    fun onlyAcceptDocumentsKeepsTheVCardQrCodeWithItsDocument() {
        draw("BEGIN:VCARD\nVERSION:3.0\nFN:Jane Doe\nEND:VCARD", ZxingFormat.QR_CODE, 40, 60, 240, 240)
        draw("CODE128-42", ZxingFormat.CODE_128, 340, 120, 420, 120)
        // The Code 128 text is not a document, so only the vCard QR code is kept, along with its
        // extracted document.
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration(onlyAcceptDocuments = true)).getOrThrow()

        val barcode = scanner.run(ImageRef.fromBitmap(bitmap)).getOrThrow().barcodes.single()

        assertEquals("VCard", barcode.extractedDocument!!.type.name)
    }
}
