package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import android.os.Looper
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.processScanResultCoroutine
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.StubSoundController
import java.time.Duration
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
class MultipleScanningFrameTest {
    /** Multiple scanning's view model, made behind the licence check: the scanner is made by its factory. */
    private fun scanning(mode: MultipleScanningMode, beeper: SoundController = StubSoundController()): MultipleScanningUseCaseViewModel {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val configuration = BarcodeScannerScreenConfiguration().apply { useCase = mode }
        return MultipleScanningUseCaseViewModel(
            configuration, BarcodeNativeConfiguration(),
            BarcodeScannerFactory().create(configuration.scannerConfiguration), Dispatchers.Main, false, beeper,
        ).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The frame step over a result with the "first" and "second" codes. */
    private fun scanFirstAndSecond(model: MultipleScanningUseCaseViewModel) {
        val items = listOf("first", "second").map {
            BarcodeItem(
                text = it, rawBytes = byteArrayOf(), rawBytesEncodings = emptyList(), structuredAppendInfo = null, quad = emptyList(), quadNormalized = emptyList(),
                extendedQuad = emptyList(), extendedQuadNormalized = emptyList(), upcEanExtension = "", extractedDocument = null,
            )
        }
        runBlocking { processScanResultCoroutine(model, BarcodeScannerResult(items, true)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A frame whose codes give actions beeps once, and each code is listed. */
    @Test
    fun aFrameWithNewCodesBeepsOnceAndListsThem() {
        var beeps = 0
        val beeper = object : SoundController by StubSoundController() {
            override suspend fun play(onCompletion: (Result<Unit>) -> Unit) { beeps++; onCompletion(Result.Success.UNIT) }
        }
        val model = scanning(MultipleScanningMode(), beeper)
        scanFirstAndSecond(model)
        assertEquals(1, beeps)
        assertEquals(listOf("first", "second"), model.barcodes.value.map { it.title })
    }

    /** A mapper that doesn't answer: after the mapping timeout each item is failed, and Retry maps each again. */
    @Test
    fun unansweredMappingsFailAndRetryMapsEachAgain() {
        val mapped = mutableListOf<String>()
        val model = scanning(MultipleScanningMode().apply { barcodeInfoMapping.barcodeItemMapper = BarcodeItemMapper { item, _, _ -> mapped += item.text } })
        scanFirstAndSecond(model)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(listOf(true, true), model.scannedBarcodes.value.values.map { it.isError })

        model.onRetryErrorDialogClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first", "second", "first", "second"), mapped)
    }
}
