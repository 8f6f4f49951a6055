package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Canvas
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.onTopBarCancel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// a phone's screen: the finder, as wide as it may be, leaves room below it for the hint and the action bar
@Config(application = Application::class, qualifiers = "w360dp-h640dp")
class BarcodeScannerViewTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)
    private val results = mutableListOf<BarcodeScannerUiResult>()
    private val cancels = mutableListOf<Result.Failure>()
    private var forceClose: IForceCloseCallback? = null
    private lateinit var model: SingleScanningUseCaseViewModel

    /** A portrait image with a QR code where the finder is: below the top bar, above the hint and the action bar. */
    private fun qrImage() = Bitmap.createBitmap(280, 400, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        val matrix = MultiFormatWriter().encode("screen QR", BarcodeFormat.QR_CODE, 140, 140)
        for (i in 0 until matrix.width) for (j in 0 until matrix.height) if (matrix[i, j]) setPixel(70 + i, 70 + j, Color.BLACK)
    }

    /** The screen of a single scan with the confirmation sheet, its camera the mock one showing a QR code. */
    private fun showScanner(): BarcodeScannerScreenConfiguration {
        val started = activity.setup().get()
        val configuration = BarcodeScannerScreenConfiguration().apply {
            viewFinder.style = FinderStrokedStyle(GalleroColor("#FFFF0000"), 2.0, 10.0)
            useCase = SingleScanningMode(confirmationSheetEnabled = true).apply {
                barcodeInfoMapping.barcodeItemMapper = BarcodeItemMapper { item, onResult, _ -> onResult.onResult(BarcodeMappedData("Mapped ${item.text}", "from the mapper", "")) }
            }
        }
        started.showScannerScreen(qrImage(), configuration, { results += it }, { cancels += it }, { forceClose = it })
        compose.waitForIdle()
        model = ViewModelProvider(started)[SingleScanningUseCaseViewModel::class.java.name, SingleScanningUseCaseViewModel::class.java]
        return configuration
    }

    @After
    fun close() {
        activity.destroy()
        // the graph's view models work off the main thread: what they left for it runs before the next test
        idleFor(100)
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    @Test
    fun scannedCodeShowsItsSheetAndSubmitHandsTheResult() {
        val configuration = showScanner()
        compose.waitForIdle()
        // the finder's stroke in the configured colour along its left edge, 16 dp in
        val view = activity.get().window.decorView
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        assertTrue((0 until 40).map { screen.getPixel(it, 170) }.any { Color.red(it) > Color.green(it) + 60 })
        idleFor(2000)

        // a camera that zooms (the mock camera has no zoom, 1x to 1x)
        model.supportedZoomRange = ZoomRange(1f, 10f)
        compose.onNodeWithTag("ZOOM_BUTTON").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        assertEquals(2f, model.zoomState.value.zoomFactor)

        compose.onNodeWithText("Mapped screen QR").assertExists()
        compose.onNodeWithText((configuration.useCase as SingleScanningMode).submitButton.text).performClick()
        idleUntil { results.isNotEmpty() }
        assertEquals("screen QR", results.single().items.single().barcode.text)

        compose.onTopBarCancel().performClick()
        compose.waitForIdle()
        assertTrue(cancels.single() is Result.OperationCanceledError)

        forceClose!!.forceClose()
        compose.waitForIdle()
        assertEquals(2, cancels.size)
    }
}
