// Stand-in for the native barcode detection engine, which can't be had: finds barcodes with ZXing (com.google.zxing:core).
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.ResultPoint
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.qrcode.detector.FinderPattern
import io.gallero.sdk.image.ImageRef
import org.robolectric.annotation.internal.DoNotInstrument
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import com.google.zxing.BarcodeFormat as ZxingFormat

@DoNotInstrument
internal object ZxingBarcodeEngine {

    private val formats = mapOf(
        BarcodeFormat.AZTEC to ZxingFormat.AZTEC, BarcodeFormat.CODABAR to ZxingFormat.CODABAR,
        BarcodeFormat.CODE_39 to ZxingFormat.CODE_39, BarcodeFormat.CODE_93 to ZxingFormat.CODE_93,
        BarcodeFormat.CODE_128 to ZxingFormat.CODE_128, BarcodeFormat.DATA_MATRIX to ZxingFormat.DATA_MATRIX,
        BarcodeFormat.DATABAR to ZxingFormat.RSS_14, BarcodeFormat.DATABAR_EXPANDED to ZxingFormat.RSS_EXPANDED,
        BarcodeFormat.EAN_13 to ZxingFormat.EAN_13, BarcodeFormat.EAN_8 to ZxingFormat.EAN_8,
        BarcodeFormat.ITF to ZxingFormat.ITF, BarcodeFormat.PDF_417 to ZxingFormat.PDF_417,
        BarcodeFormat.QR_CODE to ZxingFormat.QR_CODE, BarcodeFormat.UPC_A to ZxingFormat.UPC_A,
        BarcodeFormat.UPC_E to ZxingFormat.UPC_E,
    )
    private val twoD = setOf(ZxingFormat.AZTEC, ZxingFormat.DATA_MATRIX, ZxingFormat.PDF_417, ZxingFormat.QR_CODE)
    private val gs1Identifiers = setOf("]C1", "]e0", "]d2", "]Q3")

    /** The formats each configuration enables. */
    private fun enabledFormats(config: BarcodeFormatConfigurationBase): List<BarcodeFormat> = when (config) {
        is BarcodeFormatCommonConfiguration -> config.formats
        is BarcodeFormatUpcEanConfiguration -> listOfNotNull(
            BarcodeFormat.EAN_8.takeIf { config.ean8 }, BarcodeFormat.EAN_13.takeIf { config.ean13 },
            BarcodeFormat.UPC_A.takeIf { config.upca }, BarcodeFormat.UPC_E.takeIf { config.upce },
        )
    }

    fun scan(bitmap: Bitmap, configuration: BarcodeScannerConfiguration): List<BarcodeItem> {
        // Each format is governed by the first configuration that enables it.
        val configFor = LinkedHashMap<BarcodeFormat, BarcodeFormatConfigurationBase>()
        configuration.barcodeFormatConfigurations.forEach { config -> enabledFormats(config).forEach { configFor.putIfAbsent(it, config) } }
        val possible = configFor.keys.mapNotNull { formats[it] }
        if (possible.isEmpty()) return listOf()
        val hints = HashMap<DecodeHintType, Any>()
        hints[DecodeHintType.POSSIBLE_FORMATS] = possible
        hints[DecodeHintType.TRY_HARDER] = true
        val upcEan = configFor.values.filterIsInstance<BarcodeFormatUpcEanConfiguration>().firstOrNull()
        when (upcEan?.extensions) {
            UpcEanExtensionBehavior.REQUIRE_2 -> hints[DecodeHintType.ALLOWED_EAN_EXTENSIONS] = intArrayOf(2)
            UpcEanExtensionBehavior.REQUIRE_5 -> hints[DecodeHintType.ALLOWED_EAN_EXTENSIONS] = intArrayOf(5)
            UpcEanExtensionBehavior.REQUIRE_ANY -> hints[DecodeHintType.ALLOWED_EAN_EXTENSIONS] = intArrayOf(2, 5)
            else -> {}
        }

        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val matrix = binaryBitmap.blackMatrix
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(binaryBitmap, hints)
        } catch (e: NotFoundException) {
            return listOf()
        }

        return results.mapNotNull { result ->
            val format = formats.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: return@mapNotNull null
            val config = configFor[format] ?: return@mapNotNull null
            val text = result.text
            val metadata = result.resultMetadata ?: mapOf()
            if (config is BarcodeFormatCommonConfiguration) {
                if (config.regexFilter.isNotEmpty() && !Regex(config.regexFilter).matches(text)) return@mapNotNull null
                if (config.minimumTextLength > 0 && text.length < config.minimumTextLength) return@mapNotNull null
                if (config.maximumTextLength > 0 && text.length > config.maximumTextLength) return@mapNotNull null
            }
            val extension = (metadata[ResultMetadataType.UPC_EAN_EXTENSION] as String?).orEmpty()
            val upcEanExtension = when ((config as? BarcodeFormatUpcEanConfiguration)?.extensions) {
                UpcEanExtensionBehavior.IGNORE -> ""
                UpcEanExtensionBehavior.ALLOW_2 -> extension.takeIf { it.length == 2 }.orEmpty()
                UpcEanExtensionBehavior.ALLOW_5 -> extension.takeIf { it.length == 5 }.orEmpty()
                else -> extension
            }

            val quad = quadOf(result.resultPoints.filterNotNull(), matrix, result.barcodeFormat in twoD)
            @Suppress("UNCHECKED_CAST")
            val segments = metadata[ResultMetadataType.BYTE_SEGMENTS] as List<ByteArray>?
            val rawBytes = segments?.fold(ByteArray(0)) { acc, bytes -> acc + bytes } ?: text.toByteArray(Charsets.UTF_8)
            val sequence = metadata[ResultMetadataType.STRUCTURED_APPEND_SEQUENCE] as Int?
            val documentFormats = configuration.extractedDocumentFormats.filter { format in BarcodeDocumentFormats.documentBarcodeFormats[it].orEmpty() }
            val document = BarcodeDocumentReader.read(text, documentFormats)
            if (configuration.onlyAcceptDocuments && document == null) return@mapNotNull null
            val sourceImage = if (configuration.returnBarcodeImage) {
                ImageRef.fromBitmap(Bitmap.createBitmap(bitmap, quad[0].x, quad[0].y, quad[2].x - quad[0].x, quad[2].y - quad[0].y))
            } else null

            BarcodeItem(
                format = format,
                text = text,
                rawBytes = rawBytes,
                rawBytesEncodings = listOf(RangeEncoding(0, rawBytes.size, encodingOf(rawBytes, text))),
                structuredAppendInfo = sequence?.let { StructuredAppendInfo((it and 0x0F) + 1, it shr 4, metadata[ResultMetadataType.STRUCTURED_APPEND_PARITY].toString()) },
                quad = quad,
                quadNormalized = quad.map { PointF(it.x.toFloat() / width, it.y.toFloat() / height) },
                extendedQuad = quad.map { Point(it) },
                extendedQuadNormalized = quad.map { PointF(it.x.toFloat() / width, it.y.toFloat() / height) },
                isUpsideDown = metadata[ResultMetadataType.ORIENTATION] == 180,
                sourceImage = sourceImage,
                upcEanExtension = upcEanExtension,
                isGS1Message = metadata[ResultMetadataType.SYMBOLOGY_IDENTIFIER] in gs1Identifiers,
                extractedDocument = document,
            )
        }
    }

    private fun encodingOf(bytes: ByteArray, text: String): CharacterEncoding = when {
        bytes.all { it >= 0 } -> CharacterEncoding.ASCII
        String(bytes, Charsets.UTF_8) == text -> CharacterEncoding.UTF_8
        String(bytes, Charsets.ISO_8859_1) == text -> CharacterEncoding.ISO_8859_PART1
        else -> CharacterEncoding.BINARY
    }

    /**
     * The corners (top left, top right, bottom right, bottom left) of the box around ZXing's result
     * points, grown on each side while dark modules lie within a quiet-zone-free gap beyond it.
     */
    private fun quadOf(points: List<ResultPoint>, matrix: BitMatrix, is2D: Boolean): List<Point> {
        var left = points.minOf { it.x }.toInt().coerceIn(0, matrix.width - 1)
        var right = points.maxOf { it.x }.toInt().coerceIn(0, matrix.width - 1)
        var top = points.minOf { it.y }.toInt().coerceIn(0, matrix.height - 1)
        var bottom = points.maxOf { it.y }.toInt().coerceIn(0, matrix.height - 1)
        val module = (points.firstOrNull() as? FinderPattern)?.estimatedModuleSize ?: smallestRun(points, matrix)
        val gap = max(1, ceil(module * (if (is2D) 2 else 5)).toInt())
        fun dark(x0: Int, x1: Int, y0: Int, y1: Int): Boolean {
            for (y in max(0, y0)..min(matrix.height - 1, y1)) for (x in max(0, x0)..min(matrix.width - 1, x1)) if (matrix[x, y]) return true
            return false
        }
        var grown = true
        while (grown) {
            grown = false
            if (left > 0 && dark(left - gap, left - 1, top, bottom)) { left--; grown = true }
            if (right < matrix.width - 1 && dark(right + 1, right + gap, top, bottom)) { right++; grown = true }
            if (top > 0 && dark(left, right, top - gap, top - 1)) { top--; grown = true }
            if (bottom < matrix.height - 1 && dark(left, right, bottom + 1, bottom + gap)) { bottom++; grown = true }
        }
        return listOf(Point(left, top), Point(right + 1, top), Point(right + 1, bottom + 1), Point(left, bottom + 1))
    }

    /** The shortest run of equal modules along the line between the first two result points. */
    private fun smallestRun(points: List<ResultPoint>, matrix: BitMatrix): Float {
        if (points.size < 2) return 1f
        val (a, b) = points
        val steps = max(1, max(kotlin.math.abs(b.x - a.x), kotlin.math.abs(b.y - a.y)).toInt())
        var smallest = Int.MAX_VALUE
        var run = 0
        var last: Boolean? = null
        var started = false
        for (i in 0..steps) {
            val x = (a.x + (b.x - a.x) * i / steps).toInt().coerceIn(0, matrix.width - 1)
            val y = (a.y + (b.y - a.y) * i / steps).toInt().coerceIn(0, matrix.height - 1)
            val value = matrix[x, y]
            // The runs the line starts and ends in are cut short, so they are not counted.
            if (value == last) run++ else { if (started) smallest = min(smallest, run); started = last != null; run = 1; last = value }
        }
        return if (smallest == Int.MAX_VALUE) 1f else smallest.toFloat()
    }
}
