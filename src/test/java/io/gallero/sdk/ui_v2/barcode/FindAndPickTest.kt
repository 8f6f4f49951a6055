/*
 * End-to-end tests of the find-and-pick screen on a Robolectric activity whose mock camera shows
 * two QR codes, "first QR" and "second QR". showScanner builds a mode with partial scans and both
 * alert dialogs enabled, and launches the screen with callbacks that collect results and
 * cancellations. It then fetches the view model and waits until two codes are counted. The tests
 * drive the UI through Compose nodes and check the results, the cancellations or the model's
 * state. close destroys the activity, drains leftover main-thread work and sets the global camera
 * view type back to CameraX.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.onTopBarCancel
import io.gallero.sdk.ui.camera.mock.twoQrCodes
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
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
class FindAndPickTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)
    /**
     * Filled by the result callback; the tests wait on it with idleUntil and expect either no
     * entry or exactly one.
     */
    private val results = mutableListOf<BarcodeScannerUiResult>()
    /**
     * Filled by the cancel callback; the cancel test expects exactly one OperationCanceledError
     * here.
     */
    private val cancels = mutableListOf<Result.Failure>()
    /**
     * Set by showScanner, so openTheList and the assertions may use it only after that call.
     */
    private lateinit var model: FindAndPickUseCaseViewModel

    /** The find-and-pick screen expecting the given codes, its mock camera showing two QR codes. */
    private fun showScanner(vararg expected: String): FindAndPickScanningMode {
        val started = activity.setup().get()
        // Every expected code has a count of 1, so each QR seen once completes its row. With three
        // expected codes, the third row stays at 0 of 1.
        val mode = FindAndPickScanningMode(
            expectedBarcodes = expected.map { ExpectedBarcode(it, count = 1) }, allowPartialScan = true,
            confirmationAlertDialogEnabled = true, partialScannedAlertDialogEnabled = true,
        ).apply {
            // With the sheet in button mode, the list is opened by the button that openTheList
            // clicks.
            sheet.mode = SheetMode.BUTTON
            // These custom texts let the tests find the partial-scan warning and the
            // confirmation's OK button by text.
            partialScannedAlertDialog.title.text = "Partly scanned"
            confirmationAlertDialog.okButton.text = "Yes, submit"
        }
        val configuration = BarcodeScannerScreenConfiguration().apply {
            useCase = mode
            viewFinder.visible = false
        }
        // twoQrCodes() is the mock camera's image; the two lambdas collect results and
        // cancellations for the assertions.
        started.showScannerScreen(twoQrCodes(), configuration, { results += it }, { cancels += it })
        compose.waitForIdle()
        // Fetched with the class name as key; the tests rely on this being the instance the screen
        // itself uses.
        model = ViewModelProvider(started)[FindAndPickUseCaseViewModel::class.java.name, FindAndPickUseCaseViewModel::class.java]
        // Polls at most 50 times, each time sleeping 100 ms and idling 500 ms, until two codes are
        // counted. That is about 30 s at most. If the count is never reached, the loop simply ends
        // and the later assertions fail.
        repeat(50) { if (model.count.value < 2) { Thread.sleep(100); idleFor(500) } }
        compose.waitForIdle()
        return mode
    }

    /** The list button: the clickable beside its count badge. */
    private fun openTheList() {
        // Matches on the current count text, e.g. "2" once both QR codes are counted.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("${model.count.value}"))).performClick()
        compose.waitForIdle()
    }

    @After
    fun close() {
        activity.destroy()
        // the graph's view models work off the main thread: what they left for it runs before the next test
        idleFor(100)
        // A global setting, so it is reset here to keep it from leaking into later tests.
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    @Test
    fun bothExpectedCodesCompleteAndTheConfirmationSubmitsThem() {
        val mode = showScanner("first QR", "second QR")
        // With two expected codes and both seen once, every row's count equals its expected count.
        // The confirmation dialog whose OK button is clicked next must be showing by then.
        assertTrue(model.barcodes.value.all { it.count == it.expectedCount })
        compose.onNodeWithText(mode.confirmationAlertDialog.okButton.text).performClick()
        idleUntil { results.isNotEmpty() }
        // Sorted, so the check does not depend on the order in which the items were submitted.
        assertEquals(listOf("first QR", "second QR"), results.single().items.map { it.barcode.text }.sorted())
    }

    @Test
    fun aThirdExpectedCodeWarnsOfThePartialScan() {
        // The third code is not in the camera image, so its row stays at zero and submitting is
        // only partial.
        val mode = showScanner("first QR", "second QR", "third QR")
        openTheList()
        compose.onNodeWithText(mode.sheetContent.submitButton.text).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Partly scanned").assertExists()
        // The warning holds back submission: no result arrives while the dialog is open.
        assertTrue(results.isEmpty())
    }

    @Test
    fun theTopBarsCancelButtonCancelsTheScreen() {
        showScanner("first QR", "second QR", "third QR")
        // onTopBarCancel is the mock package's matcher for the top bar's cancel control.
        compose.onTopBarCancel().performClick()
        compose.waitForIdle()
        assertTrue(cancels.single() is Result.OperationCanceledError)
    }

    @Test
    fun aCountedRowSwipedAwayShowsAgainAtZero() {
        showScanner("first QR", "second QR", "third QR")
        openTheList()
        // Swipes away the counted first row.
        compose.onNodeWithText("first QR").performTouchInput { swipeLeft() }
        compose.waitForIdle()
        // Gives the swipe and the model's update time on the main looper before the row is looked
        // up.
        idleFor(1000)
        compose.waitForIdle()
        compose.onNodeWithText("first QR").assertIsDisplayed()
        // The expected row stays in the list, but its count goes back to 0.
        assertEquals(0, model.barcodes.value.single { it.title == "first QR" }.count)
    }

    @Test
    fun theCountEditorIsFocusedClearsItsFieldAndTakesNoCountAboveTheExpectedOne() {
        showScanner("first QR", "second QR", "third QR")
        openTheList()
        // the third code's count, 0 of 1
        compose.onNode(hasTestTag("MANUAL_COUNT_EDIT_BUTTON") and hasText("0")).performClick()
        compose.waitForIdle()
        idleFor(200)
        // Opening the editor focuses its field, and the update button starts enabled with the
        // current value.
        val field = compose.onNodeWithTag("COUNT_EDIT_FIELD").assertIsFocused()
        compose.onNodeWithTag("UPDATE_BUTTON").assertIsEnabled()

        // The field's own clickable child is found only in the unmerged tree; clicking it empties
        // the field.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("COUNT_EDIT_FIELD")), useUnmergedTree = true).performClick()
        field.assertTextEquals("")
        // An empty field disables the update.
        compose.onNodeWithTag("UPDATE_BUTTON").assertIsNotEnabled()
        // "2" is above the expected count of 1, so the update stays disabled.
        field.performTextInput("2")
        compose.onNodeWithTag("UPDATE_BUTTON").assertIsNotEnabled()
    }
}
