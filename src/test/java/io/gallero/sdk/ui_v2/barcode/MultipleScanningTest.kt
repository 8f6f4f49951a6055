/*
 * UI tests of the multiple-scanning screen on a Robolectric activity with a mock camera.
 * showScanner launches the screen with the viewfinder hidden and callbacks that collect results
 * and cancellations, then returns the view model found through the activity's ViewModelProvider.
 * The first test waits for two QR codes each counted twice, deletes one by swipe and submits. The
 * second opens the count edit dialog by setting model state and checks that the first back press
 * closes the dialog and the second cancels. close destroys the activity, drains main-thread work
 * and sets the camera view type back to CameraX.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.twoQrCodes
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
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
@Config(application = Application::class)
class MultipleScanningTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    /**
     * Filled by the result callback; the submit test expects exactly one entry.
     */
    private val results = mutableListOf<BarcodeScannerUiResult>()
    /**
     * Filled by the cancel callback; the back test expects it empty, then holding one entry.
     */
    private val cancels = mutableListOf<Result.Failure>()

    /** The multiple-scanning screen, its finder off and its mock camera showing the image; its view model. */
    private fun showScanner(image: Bitmap, mode: MultipleScanningMode): MultipleScanningUseCaseViewModel {
        val started = activity.setup().get()
        val configuration = BarcodeScannerScreenConfiguration().apply {
            useCase = mode
            viewFinder.visible = false
        }
        started.showScannerScreen(image, configuration, { results += it }, { cancels += it })
        compose.waitForIdle()
        // Fetched with the class name as key; the tests drive and read this instance.
        return ViewModelProvider(started)[MultipleScanningUseCaseViewModel::class.java.name, MultipleScanningUseCaseViewModel::class.java]
    }

    @After
    fun close() {
        activity.destroy()
        // the graph's view models work off the main thread: what they left for it runs before the next test
        idleFor(100)
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    @Test
    fun listsCountsDeletesBySwipeAndSubmits() {
        // The short repeat delay lets the steady mock image raise the counts within the wait
        // below.
        val mode = MultipleScanningMode(countingRepeatDelay = 500).apply { sheet.mode = SheetMode.BUTTON }
        val model = showScanner(twoQrCodes(), mode)
        // counting mode: a code seen again after the repeat delay counts once more
        repeat(50) { if (model.scannedBarcodes.value.size < 2 || model.scannedBarcodes.value.values.any { it.count < 2 }) { Thread.sleep(100); idleFor(500) } }
        compose.waitForIdle()

        // the list button: the clickable beside its count badge
        compose.onNode(hasClickAction() and hasAnySibling(hasText("${model.getCount().value}"))).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("first QR").assertExists()
        compose.onNodeWithText("second QR").performTouchInput { swipeLeft() }
        compose.waitForIdle()
        idleFor(1000)
        compose.waitForIdle()
        // A swiped row here is removed from the list entirely.
        compose.onNodeWithText("second QR").assertDoesNotExist()

        compose.onNodeWithText(mode.sheetContent.submitButton.text).performClick()
        idleUntil { results.isNotEmpty() }
        // Only "first QR" is left, so the result holds a single item.
        val item = results.single().items.single()
        assertEquals("first QR", item.barcode.text)
        // At least 2 rather than an exact count, because more repeats may be counted before the
        // submit.
        assertTrue("counted again: ${item.count}", item.count >= 2)
    }

    @Test
    fun backClosesTheCountDialogThenCancelsOnce() {
        // A blank image gives the scanner nothing to find, so no scan result interferes with the
        // dialog.
        val blank = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val model = showScanner(blank, MultipleScanningMode())
        // Setting the dialog data on the model is enough to show the dialog, as the wait below
        // confirms.
        model.getCountEditDialog().value = ManualEditDialogData("first QR", 1)
        idleUntil { model.getShowCountEditDialog().value }

        // The first back press only closes the dialog.
        activity.get().onBackPressedDispatcher.onBackPressed()
        idleUntil { !model.getShowCountEditDialog().value }
        assertTrue(cancels.isEmpty())
        // With no dialog open, the second back press cancels the screen.
        activity.get().onBackPressedDispatcher.onBackPressed()
        idleUntil { cancels.isNotEmpty() }
        // The short idle gives any second cancellation a chance to arrive before single() checks
        // that there is only one.
        idleFor(200)
        assertTrue(cancels.single() is Result.OperationCanceledError)
    }
}
