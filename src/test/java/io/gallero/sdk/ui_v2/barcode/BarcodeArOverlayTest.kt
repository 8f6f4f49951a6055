/*
 * Drives the barcode scanner screen's AR overlay end to end under Robolectric and Compose. A mock
 * camera shows a generated image of QR codes, and the scanner from BarcodeScannerFactory reads
 * them. The tests then check both the drawn pixels and the view model's state. show() sets up each
 * test: it grants the camera permission, initializes SapSingleton with null, points the global
 * camera type at the image and builds the view model through a ViewModelProvider factory. Polygons
 * are styled pure red with a transparent fill so that their outlines can be found by colour.
 */
package io.gallero.sdk.ui_v2.barcode

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.writePng
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeArOverlayTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Built but not started; show() runs setup on it, and close() destroys it after each test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun close() {
        activity.destroy()
        // cameraViewType is global, so leaving the mock camera set would affect later tests.
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    /** A white 600x400 image with two QR codes, in its left and right halves. */
    private fun twoQrCodes() = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        // In image pixels, the left code spans x 20 to 260 and the right one x 320 to 560, both
        // over y 80 to 320.
        listOf("left QR" to 20, "right QR" to 320).forEach { (text, x) ->
            val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
            for (i in 0 until matrix.width) for (j in 0 until matrix.height) if (matrix[i, j]) setPixel(x + i, 80 + j, Color.BLACK)
        }
    }

    /** The screen over the image (the two codes), its finder off unless asked, for a view model made with the scanner's factory. */
    private inline fun <reified M : BaseBarcodeViewModel> show(
        useCase: BarcodeUseCase,
        image: Bitmap = twoQrCodes(),
        finder: Boolean = false,
        crossinline create: (BarcodeScannerScreenConfiguration, Result<BarcodeScanner>) -> M,
    ): M {
        // Granted before the activity starts, so that the screen shows the camera rather than its
        // permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        // setup takes the activity through create, start and resume; writePng writes into its
        // cache dir, so the activity must exist first.
        val started = activity.setup().get()
        GalleroCameraViewConfigurationProvider.cameraViewType = mockCameraType(started.writePng(image, "image.png"))
        val configuration = BarcodeScannerScreenConfiguration().apply {
            viewFinder.visible = finder
            this.useCase = useCase
        }
        // begins behind the licence check: the scanner is made by its factory
        val model = ViewModelProvider(started, viewModelFactory {
            // The scanner arrives as a Result built from the configuration's scannerConfiguration;
            // the create lambda decides which view model class receives it.
            initializer { create(configuration, BarcodeScannerFactory().create(configuration.scannerConfiguration)) }
        })[M::class.java]
        started.setContent { BarcodeScannerView(Modifier, model, {}, {}, {}) }
        compose.waitForIdle()
        // Two seconds of main-looper time, between the Compose idles, give the mock camera and the
        // scanner time to run before the screen is inspected.
        idleFor(2000)
        compose.waitForIdle()
        return model
    }

    /** The screen as drawn. */
    private fun screen(): Bitmap = activity.get().window.decorView.let { view ->
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * Strong red with little green, so the polygon's pixels match while white, black and green
     * pixels do not.
     */
    private fun isRed(pixel: Int) = Color.red(pixel) > 200 && Color.green(pixel) < 60

    /** A red polygon around each code's area (the image fills the screen's content). */
    private fun assertRedPolygonAroundEachCode() {
        val screen = screen()
        // The root's window bounds turn image coordinates into screen pixels, since the image
        // fills the content area.
        val root = compose.onAllNodes(isRoot())[0].fetchSemanticsNode().boundsInWindow
        // Searches image x from 10 left of the code to 10 right of its 240-pixel width, and y 70
        // to 330 (the code's 80 to 320 widened by 10); for left = 320, x runs from 310 to 570.
        fun redAround(left: Int) = (left - 10..left + 250).any { x -> (70..330).any { y ->
            isRed(screen.getPixel((root.left + root.width * x / 600).toInt(), (root.top + root.height * y / 400).toInt()))
        } }
        assertTrue(redAround(20))
        assertTrue(redAround(320))
    }

    @Test
    fun overlayDrawsAPolygonAndLabelOverEachCodeAndATapSelectsIt() {
        val model = show(SingleScanningMode(confirmationSheetEnabled = true).apply {
            arOverlay.visible = true
            // Only the deselected style is red; in this test the selection is checked through the
            // model's state rather than by colour.
            arOverlay.polygon.deselected = PolygonStyle(GalleroColor("#FFFF0000"), GalleroColor("#00000000"), 4.0, 0.0)
        }) { configuration, scanner -> SingleScanningUseCaseViewModel(configuration, BarcodeNativeConfiguration(), scanner, Dispatchers.Main, false, StubSoundController()) }

        // a red polygon around each code's area, and without automatic selection nothing is picked
        assertRedPolygonAroundEachCode()
        // Codes that are merely seen do not move the model out of the Scanning step.
        assertEquals(SingleScanningStep.Scanning, model.uiSteps.value)
        // each code's label below its polygon
        compose.onNodeWithText("left QR").assertExists()

        // a tap on the right code selects it
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(width * 440f / 600, height * 200f / 400)) }
        compose.waitForIdle()
        idleFor(500)
        // Image point (440, 200) lies inside the right code (x 320 to 560, y 80 to 320), so the
        // tap must lead to PresentingResult holding that code's text.
        assertEquals("right QR", (model.uiSteps.value as SingleScanningStep.PresentingResult).item.text)
    }

    @Test
    fun multipleScanningOverlayDrawsAPolygonOverEachCodeAndATapAddsIt() {
        val model = show(MultipleScanningMode().apply {
            arOverlay.visible = true
            arOverlay.polygon.deselected = PolygonStyle(GalleroColor("#FFFF0000"), GalleroColor("#00000000"), 4.0, 0.0)
            // Selected uses the same red, so the polygon can still be found by colour after a tap
            // adds its code.
            arOverlay.polygon.selected = arOverlay.polygon.deselected
        }) { configuration, scanner -> MultipleScanningUseCaseViewModel(configuration, BarcodeNativeConfiguration(), scanner, Dispatchers.Main, false, StubSoundController()) }

        assertRedPolygonAroundEachCode()

        // without automatic selection nothing is listed until a tap: a tap on the right code adds it, counted once, and its counter badge shows it
        assertTrue(model.getBarcodes().value.isEmpty())
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(width * 440f / 600, height * 200f / 400)) }
        compose.waitForIdle()
        // Alternates real sleeps with main-looper time so that work finishing on other threads can
        // post back before the list is read.
        repeat(5) { Thread.sleep(100); idleFor(200) }
        compose.waitForIdle()
        // Exactly one entry with count 1: the tap added the right code once and did not add the
        // left one.
        assertEquals(listOf("right QR" to 1), model.getBarcodes().value.map { it.title to it.count })
        // The badge is a text node "1" under a clickable node that also contains the right code's
        // title; the unmerged tree keeps those texts as separate nodes.
        compose.onNode(hasText("1") and hasAnyAncestor(hasClickAction() and hasAnyDescendant(hasText("right QR"))), useUnmergedTree = true).assertExists()
    }

    @Test
    fun findAndPickOverlayCountsATappedExpectedCode() {
        val model = show(
            FindAndPickScanningMode(expectedBarcodes = listOf(ExpectedBarcode("left QR", count = 1), ExpectedBarcode("right QR", count = 1)))
                .apply { arOverlay.visible = true; arOverlay.automaticSelectionEnabled = false }
        ) { configuration, scanner -> FindAndPickUseCaseViewModel(configuration, BarcodeNativeConfiguration(), scanner, Dispatchers.Main, false, StubSoundController()) }

        // without automatic selection a seen code counts only when its badge is tapped
        assertTrue(model.barcodes.value.all { it.count == 0 })
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(width * 440f / 600, height * 200f / 400)) }
        compose.waitForIdle()
        repeat(5) { Thread.sleep(100); idleFor(200) }
        // Sorting by title makes the check independent of the list's order; only the tapped right
        // code reaches its expected count of 1.
        assertEquals(listOf("left QR" to 0, "right QR" to 1), model.barcodes.value.map { it.title to it.count }.sortedBy { it.first })
    }

    @Test
    fun withTheFinderOnThePolygonStaysOnItsCode() {
        // a QR code inside the finder of a 400x400 image
        val image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            val matrix = MultiFormatWriter().encode("finder QR", BarcodeFormat.QR_CODE, 120, 120)
            // The 120-pixel code covers x 140 to 260 and y 78 to 198 of the 400x400 image.
            for (i in 0 until matrix.width) for (j in 0 until matrix.height) if (matrix[i, j]) setPixel(140 + i, 78 + j, Color.BLACK)
        }
        show(SingleScanningMode(confirmationSheetEnabled = true).apply {
            arOverlay.visible = true
            arOverlay.polygon.deselected = PolygonStyle(GalleroColor("#FFFF0000"), GalleroColor("#00000000"), 4.0, 0.0)
        }, image, finder = true) { configuration, scanner -> SingleScanningUseCaseViewModel(configuration, BarcodeNativeConfiguration(), scanner, Dispatchers.Main, false, StubSoundController()) }

        // the polygon's red pixels all lie on the code's area (the image fills the screen's content)
        val screen = screen()
        // Collects every red pixel on the whole screen, so a polygon drawn anywhere off the code
        // would be caught.
        val red = (0 until screen.width).flatMap { x -> (0 until screen.height).map { y -> x to y } }.filter { (x, y) -> isRed(screen.getPixel(x, y)) }
        assertTrue(red.isNotEmpty())
        // Each red pixel must lie within the code's area widened by 5 image pixels, x 135 to 265
        // and y 73 to 203, scaled to the screen; on a screen 1080 wide, for example, x must fall
        // in 364 to 715.
        assertTrue(red.all { (x, y) -> x in screen.width * 135 / 400..screen.width * 265 / 400 && y in screen.height * 73 / 400..screen.height * 203 / 400 })
    }
}
