/*
 * Checks that find-and-pick counting counts a code once when it appears twice in a single scanner
 * frame. The test starts the SapSingleton manager and builds the find-and-pick view model
 * directly, with a factory-made scanner and the main dispatcher. It then hands
 * ProcessScannedBarcodesCoroutine a result that lists the same item twice. The main looper is
 * idled after construction and again after the frame, so work posted to Dispatchers.Main finishes
 * before the count is read.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import android.os.Looper
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.ProcessScannedBarcodesCoroutine
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FindAndPickFrameTest {
    /** The host's scanner never reports one code twice in a frame, so the frame is handed to the model's frame step as a real scanner may. */
    @Test
    fun aCodeTwiceInOneFrameCountsOnce() {
        // Runs first so the manager exists before the factory and the view model are built.
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val configuration = BarcodeScannerScreenConfiguration().apply {
            // An expected count of 2 leaves room for both copies, so a final count of 1 can only
            // come from deduplication, not from the cap.
            useCase = FindAndPickScanningMode(expectedBarcodes = listOf(ExpectedBarcode("twice", count = 2)))
        }
        // begins behind the licence check: the scanner is made by its factory
        val model = FindAndPickUseCaseViewModel(
            configuration, BarcodeNativeConfiguration(),
            BarcodeScannerFactory().create(configuration.scannerConfiguration), Dispatchers.Main, false, StubSoundController(),
        )
        // Flushes what the constructor posted to the main dispatcher before the frame is fed.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the text matters to the count, so every other field is left empty or null.
        val item = BarcodeItem(
            text = "twice", rawBytes = byteArrayOf(), rawBytesEncodings = emptyList(), structuredAppendInfo = null, quad = emptyList(), quadNormalized = emptyList(),
            extendedQuad = emptyList(), extendedQuadNormalized = emptyList(), upcEanExtension = "", extractedDocument = null,
        )
        // The very same instance appears twice in one result; runBlocking waits for the frame
        // step's suspend body to return.
        runBlocking { ProcessScannedBarcodesCoroutine(model, BarcodeScannerResult(listOf(item, item), true))() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, model.count.value)
    }
}
