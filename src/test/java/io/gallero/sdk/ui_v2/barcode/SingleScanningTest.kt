/*
 * Tests single scanning with the confirmation sheet through its view model rather than through the
 * Compose screen. scanning places a GalleroMockCameraView showing barcodesImage("ui QR") in the
 * activity and builds the configuration with the given mapper and auto-cancel timeout. It runs the
 * SDK initializer and gets the view model from barcodeViewModelInjector's factory. It then
 * connects the model's frame handler to the mock view, grants camera permission and waits until
 * the model presents a result or a mapping failure. The tests then submit, go back, retry or wait
 * for the timeout, and read the replay caches of the model's flows.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import io.gallero.common.Result
import android.os.Bundle
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui.camera.mock.barcodesImage
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.show
import io.gallero.sdk.ui.camera.mock.writePng
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleScanningTest {
    /**
     * Built per test instance; scanning sets it up and close destroys it.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun close() {
        activity.destroy()
        // the graph's view models work off the main thread: what they left for it runs before the next test
        idleFor(100)
    }

    /** The view model of a single scan with the confirmation sheet, fed by the mock camera showing a QR code. */
    private fun scanning(autoCancelTimeout: Int = 0, mapper: BarcodeItemMapper): SingleScanningUseCaseViewModel {
        val activity = activity.setup().get()
        // The QR image is written to a PNG file, and the mock camera reads it from there.
        val view = GalleroMockCameraView(activity, null, mockCameraType(activity.writePng(barcodesImage("ui QR"), "qr.png")))
        activity.show(view)
        val configuration = BarcodeScannerScreenConfiguration().apply {
            useCase = SingleScanningMode(confirmationSheetEnabled = true).apply { barcodeInfoMapping.barcodeItemMapper = mapper }
            timeouts.autoCancelTimeout = autoCancelTimeout
        }
        // begins behind the licence check: the refused SDK still builds the graph the screen takes its view model from
        GalleroBarcodeScannerSDKInitializer().initialize(RuntimeEnvironment.getApplication())
        val model = ViewModelProvider(activity, barcodeViewModelInjector(activity, configuration).getFactory(Bundle()))[SingleScanningUseCaseViewModel::class.java]
        // The frame handler must be non-null here, since the mock view needs it to deliver frames
        // to the model.
        view.addFrameHandler(model.frameHandler!!)
        // Reports the permission as granted, as a host would after the system prompt.
        model.onCameraPermissionChanged(true)
        idleFor(2000)
        // A mapper may either answer or fail, so the wait accepts either of the two steps.
        idleUntil { model.uiSteps.value.let { it is SingleScanningStep.PresentingResult || it is SingleScanningStep.MappingFailure } }
        return model
    }

    @Test
    fun scannedCodeShowsItsMappedSheetSubmitsAndCancels() {
        // The mapper answers at once, with a title built from the scanned text.
        val model = scanning { item, onResult, _ -> onResult.onResult(BarcodeMappedData("Title of ${item.text}", "mapped", "")) }

        val sheet = model.uiSteps.value as SingleScanningStep.PresentingResult
        assertEquals("Title of ui QR", sheet.data.title)
        model.onSubmitResultClick()
        // The submitted result is read from the flow's replay cache instead of being collected.
        idleUntil { model.resultFlow.replayCache.isNotEmpty() }
        val result = model.resultFlow.replayCache.single() as BarcodeScannerUiResult
        assertEquals("ui QR", result.items.single().barcode.text)

        // goBack returns true and leaves an OperationCanceledError in closeAction.
        assertTrue(model.goBack())
        assertTrue(model.closeAction.replayCache.single() is Result.OperationCanceledError)
    }

    @Test
    fun mappingErrorOffersRetry() {
        var calls = 0
        val model = scanning { item, onResult, onError ->
            if (calls++ == 0) onError.onError() else onResult.onResult(BarcodeMappedData(item.text, "retried", ""))
        }

        assertTrue(model.uiSteps.value is SingleScanningStep.MappingFailure)
        model.onRetryErrorDialogClicked()
        // the retry's mapping may present before the step goes back to loading and presents again: take the first
        var presented: SingleScanningStep.PresentingResult? = null
        idleUntil { (model.uiSteps.value as? SingleScanningStep.PresentingResult).also { presented = it } != null }
        assertEquals("retried", presented?.data?.subtitle)
    }

    @Test
    fun autoCancelTimeoutClosesTheScreen() {
        // A mapper that always fails keeps the model on MappingFailure, so only the timeout can
        // close the screen.
        val model = scanning(autoCancelTimeout = 3) { _, _, onError -> onError.onError() }
        assertTrue(model.closeAction.replayCache.isEmpty())
        idleUntil { model.closeAction.replayCache.isNotEmpty() }
        // The timeout emits Unit, not a Result failure as goBack does.
        assertEquals(listOf(Unit), model.closeAction.replayCache)
    }
}
