/*
 * Feeds scanner frames straight into the multiple-scanning view model's frame step, with no screen
 * involved. scanning starts the SapSingleton manager and builds the model with a factory-made
 * scanner, a sound controller and a dispatcher, then idles the main looper. scan wraps plain texts
 * as BarcodeItems and runs processScanResultCoroutine over them. One test counts the beeps per
 * frame. The other installs a mapper that answers only on its second round of calls, checks that
 * the first round ends as error rows, then retries and checks that every row is mapped.
 */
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
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.coroutines.DispatchersProvider
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.StubSoundController
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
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
    private fun scanning(mode: MultipleScanningMode, beeper: SoundController = StubSoundController(), dispatcher: CoroutineContext = Dispatchers.Main): MultipleScanningUseCaseViewModel {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val configuration = BarcodeScannerScreenConfiguration().apply { useCase = mode }
        return MultipleScanningUseCaseViewModel(
            configuration, BarcodeNativeConfiguration(),
            BarcodeScannerFactory().create(configuration.scannerConfiguration), dispatcher, false, beeper,
        ).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The frame step over a result with codes of these texts. */
    private fun scan(model: MultipleScanningUseCaseViewModel, texts: List<String> = listOf("first", "second")) {
        val items = texts.map {
            BarcodeItem(
                text = it, rawBytes = byteArrayOf(), rawBytesEncodings = emptyList(), structuredAppendInfo = null, quad = emptyList(), quadNormalized = emptyList(),
                extendedQuad = emptyList(), extendedQuadNormalized = emptyList(), upcEanExtension = "", extractedDocument = null,
            )
        }
        // Blocks until the frame step returns, then idles the main looper so that work it posted
        // there also runs.
        runBlocking { processScanResultCoroutine(model, BarcodeScannerResult(items, true)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A frame whose codes give actions beeps once, and each code is listed. */
    @Test
    fun aFrameWithNewCodesBeepsOnceAndListsThem() {
        var beeps = 0
        // Delegates everything to the stub except play, which counts the beep and reports success
        // at once.
        val beeper = object : SoundController by StubSoundController() {
            override suspend fun play(onCompletion: (Result<Unit>) -> Unit) { beeps++; onCompletion(Result.Success.UNIT) }
        }
        val model = scanning(MultipleScanningMode(), beeper)
        scan(model)
        // One beep for a frame of two new codes, not one per code.
        assertEquals(1, beeps)
        // The rows appear in the order of the frame's items.
        assertEquals(listOf("first", "second"), model.barcodes.value.map { it.title })
    }

    /**
     * On the program's dispatcher the codes map at once, each pair of calls answering together: the first calls aren't
     * answered, so after the timeout each row is failed (none of the failures is lost); Retry maps each.
     */
    @Test
    fun unansweredMappingsFailAndRetryMapsEachAgain() {
        // 200 codes mean 200 mapper calls per round.
        val texts = (1..200).map { "code $it" }
        val calls = AtomicInteger()
        // The calls pair up: call n spins until the counter reaches n rounded up to an even
        // number. For example, call 5 waits until call 6 has begun, for at most 2 s. Only calls
        // running at the same time get past the spin quickly; calls made one after another would
        // each stall for the full 2 s.
        val mapper = BarcodeItemMapper { item, onResult, _ ->
            val call = calls.incrementAndGet()
            val until = System.nanoTime() + 2_000_000_000
            while (calls.get() < (call + 1) / 2 * 2 && System.nanoTime() < until) Thread.onSpinWait()
            // Calls 1 to 200 never answer. Only the retry's calls, numbered above 200, report a
            // mapped title.
            if (call > texts.size) onResult.onResult(BarcodeMappedData(title = "mapped ${item.text}"))
        }
        val model = scanning(MultipleScanningMode().apply { barcodeInfoMapping.barcodeItemMapper = mapper }, dispatcher = DispatchersProvider().background)
        scan(model, texts)
        // All 200 first-round calls have started.
        idleUntil { calls.get() == texts.size }
        // Moves the main looper's clock on 6 s, so the timeout can fire for every unanswered row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        idleUntil { model.barcodeMappingJobs.value.isEmpty() }
        // Every row, in order, is in error.
        assertEquals(texts.map { true }, model.scannedBarcodes.value.values.map { it.isError })

        model.onRetryErrorDialogClicked()
        // The retry makes a second round, so the total reaches 400 calls.
        idleUntil { calls.get() == 2 * texts.size && model.barcodeMappingJobs.value.isEmpty() }
        assertEquals(texts.map { "mapped $it" }, model.barcodes.value.map { it.title })
    }
}
