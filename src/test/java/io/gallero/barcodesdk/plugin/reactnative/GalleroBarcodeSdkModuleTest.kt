package io.gallero.barcodesdk.plugin.reactnative

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.BridgeReactContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.operations.setup.SBBSetupOperations
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner
import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBarcodeDocumentParser
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.operations.mock.SBMock
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture

/** Calls come in as JS maps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroBarcodeSdkModuleTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val context = BridgeReactContext(app)
    private val module = GalleroBarcodeSdkModule(context)

    /** Runs [call] with a promise and waits until it settles: ["resolve", value] or ["reject", code, message, ...]. */
    private fun settle(call: (Promise) -> Unit): List<Any?> {
        val settled = CompletableFuture<List<Any?>>()
        call(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            if (method.declaringClass == Promise::class.java) settled.complete(listOf(method.name) + args.orEmpty())
            null
        } as Promise)
        repeat(1000) {
            if (settled.isDone) return settled.get()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("promise never settled")
    }

    private fun resolved(call: (Promise) -> Unit): String = settle(call).let { assertEquals(it.toString(), "resolve", it[0]); it[1].toString() }

    /** Runs an operation's own code past runFunction's checks, with the arguments that the operation hands it, then [then]. */
    private fun behind(owner: Any, operation: String, vararg args: Any, then: () -> Unit = {}) = resolved { promise ->
        val body = owner.javaClass.declaredMethods.single { it.name == "$operation\$lambda\$0" }.apply { isAccessible = true }
        val given = args.toList() + with(module) { promise.delegate() }
        body.invoke(null, *body.parameterTypes.map { type -> given.first { type.isInstance(it) } }.toTypedArray())
        then()
    }

    private fun map(vararg pairs: Pair<String, Any>) = JavaOnlyMap().apply {
        pairs.forEach { (key, value) ->
            when (value) { is ReadableMap -> putMap(key, value); is Boolean -> putBoolean(key, value); else -> putString(key, value.toString()) }
        }
    }

    private fun js(vararg pairs: Pair<String, Any>) = with(module) { map(*pairs).toJson() }

    private fun initialise() = resolved { module.initializeSdk(map("licenseKey" to "any-key"), it) }

    private fun qr(text: String): Bitmap {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        return Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 240) for (y in 0 until 240) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    private fun png(bitmap: Bitmap) = tmp.newFile().apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** A PDF with one QR code per page, drawn as filled modules. */
    private fun pdf(vararg texts: String) = tmp.newFile("codes.pdf").apply {
        PDDocument().use { doc ->
            for (text in texts) {
                val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0)
                val page = PDPage(PDRectangle(200f, 200f)).also { doc.addPage(it) }
                PDPageContentStream(doc, page).use { s ->
                    for (x in 0 until matrix.width) for (y in 0 until matrix.height) if (matrix[x, y]) s.addRect(20f + 5 * x, 180f - 5 * (y + 1), 5f, 5f)
                    s.fill()
                }
            }
            doc.save(this)
        }
    }

    private fun texts(result: String) = JSONObject(result).getJSONArray("barcodes").let { a -> List(a.length()) { a.getJSONObject(it).getString("text") } }

    @Test
    fun callBeforeInitialiseRejectsWithItsOwnError() {
        SBWrapper.application = null // as at app start
        val rejected = settle { module.detectBarcodesOnImage(JavaOnlyMap(), it) }
        assertEquals(listOf("reject", "100"), rejected.take(2))
    }

    @Test
    fun initialiseResolvesTheRefusedLicenceAndOperationsRejectWithTheLicenceError() {
        assertEquals("FAILURE_INVALID", JSONObject(initialise()).getString("status"))
        val args = map("rawText" to "BEGIN:VCARD", "pdfFileUri" to "file:///codes.pdf")
        val calls = listOf<(Promise) -> Unit>(
            { module.detectBarcodesOnImage(args, it) }, { module.parseBarcodeDocument(args, it) },
            { module.extractImagesFromPdf(args, it) }, { module.getLicenseInfo(it) })
        calls.forEach { assertEquals(listOf("reject", "2"), settle(it).take(2)) }
    }

    @Test
    fun detectOnImageGivesTheQrTextFromAFileUriAndABase64Buffer() {
        initialise()
        val file = png(qr("https://example.com/qr"))
        val buffer = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        for (image in listOf(map("imageFileUri" to "file://$file"), map("buffer" to buffer))) {
            val result = behind(SBDetectBarcodes, "detectOnImage", js("image" to image, "configuration" to map()), SBBWrapper.barcodeDetector)
            assertEquals(listOf("https://example.com/qr"), texts(result))
        }
    }

    @Test
    fun detectOnPdfMergesTheBarcodesOfBothPages() {
        initialise()
        val args = js("pdfFileUri" to "file://${pdf("page-one", "page-two")}")
        val result = behind(SBDetectBarcodes, "detectOnPdf", args, SBBWrapper.pdfImagesExtractor, SBBWrapper.barcodeDetector)
        assertEquals(listOf("page-one", "page-two"), texts(result))
    }

    @Test
    fun parseGivesTheVCardDocument() {
        initialise()
        val vCard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Jane Doe\r\nEND:VCARD"
        val result = JSONObject(behind(SBBarcodeDocumentParser, "parseDocument", js("rawText" to vCard), SBBWrapper.barcodeDocumentParser))
        assertEquals("VCard", result.getJSONObject("parsedDocument").getJSONObject("type").getString("name"))
        assertTrue(result.toString().contains("Jane Doe"))
    }

    @Test
    fun extractGivesOneFileUriPerPage() {
        initialise()
        val uris = JSONArray(behind(SBExtractFromPdf, "extractImages", js("pdfFileUri" to "file://${pdf("one", "two")}"), SBBWrapper.pdfImagesExtractor))
        assertEquals(2, uris.length())
        for (i in 0 until 2) assertTrue(File(android.net.Uri.parse(uris.getString(i)).path!!).length() > 0)
    }

    @Test
    fun imageRefFromAFileReportsItsInfoSavesAndSerializes() {
        initialise()
        val id = behind(SBImageOperations, "imageRefFromImageFileUri", js("uri" to "file://${png(qr("ref"))}"))
        assertEquals(240, JSONObject(behind(SBImageOperations, "imageRefInfo", js("uniqueId" to id))).getInt("width"))
        val saved = File(tmp.root, "saved.png")
        assertEquals("true", behind(SBImageOperations, "imageRefSaveImage", js("uniqueId" to id, "path" to saved.path)))
        assertTrue(saved.length() > 0)
        assertEquals(id, behind(SBImageOperations, "imageRefSerialize", js("uniqueId" to id)))
        assertFalse(id.isBlank())
    }

    @Test
    fun mockCameraSetsTheMockCameraTypeWithTheGivenImage() {
        initialise()
        assertEquals("null", behind(SBMock, "camera", js("imageFileUri" to "file:///sdcard/frame.png", "refreshOnEachFrame" to true)))
        val mock = GalleroCameraViewConfigurationProvider.cameraViewType as CameraViewType.Mock
        assertEquals(listOf("file:///sdcard/frame.png", "file:///sdcard/frame.png"),
            listOf(mock.resourceProvider.frameImagePath, mock.resourceProvider.capturedImagePath))
        assertTrue(mock.forceImageUploadOnSamePath)
    }

    @Test
    fun scannerScreenStartsMapsItsItemsThroughJsAndResolvesItsCancellation() {
        initialise()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(activity)
        assertEquals(listOf("reject", "2"), settle { module.startBarcodeScanner(map(), it) }.take(2))

        val item = SBBWrapper.barcodeDetector.run(ImageRef.fromBitmap(qr("4711"))).getOrThrow().barcodes.single()
        val sentToJs = mutableListOf<JSONObject>()
        var mapped: BarcodeMappedData? = null
        val result = behind(SBRtuUi, "startBarcodeScanner", js(), activity, BarcodeScannerActivity.ResultContract(), { json: JSONObject -> sentToJs += json }) {
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(280302 to BarcodeScannerActivity::class.java.name, started.requestCode to started.intent.component!!.className)
            SBRtuUiBarcodeScanner.mapBarcodeItemCallback!!(item, { mapped = it }, { })
            module.onBarcodeItemMapper(item.uuid(), map("title" to "Item 4711"))
            module.onActivityResult(activity, 280302, Activity.RESULT_CANCELED, null)
        }
        assertEquals("4711", sentToJs.single().getString("text"))
        assertEquals("Item 4711", mapped!!.title)
        assertEquals("CANCELED", JSONObject(result).getString("status"))
    }

    @Test
    fun cleanupEmptiesTheWrapperStorageAndKeepsItsFolders() {
        initialise()
        val tmpFile = File(SBStorageUtils.tmpFilesDirectory, "left.pdf").apply { writeText("x") }
        assertEquals("null", behind(SBBSetupOperations, "cleanup"))
        assertFalse(tmpFile.exists())
        assertTrue(SBStorageUtils.tmpFilesDirectory.isDirectory && SBStorageUtils.imagesFromPdfDirectory.isDirectory)
    }
}
