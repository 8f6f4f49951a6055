/*
 * Feeds mock camera frames of a rendered QR code through a frame handler attached to the camera
 * view and collects the decoded texts from its result handler. Time is advanced with idleFor, so
 * the effect of the scanning interval can be counted. With the default interval only one result
 * arrives in 2 s; with interval zero, every frame is scanned.
 */
package io.gallero.sdk.barcode

import android.app.Application
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui.camera.mock.barcodesImage
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.show
import io.gallero.sdk.ui.camera.mock.startedActivity
import io.gallero.sdk.ui.camera.mock.writePng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerFrameHandlerTest {

    @Test
    fun mockCameraFramesReachTheResultHandlerOncePerScanningInterval() {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val activity = startedActivity()
        val view = GalleroMockCameraView(activity, null, mockCameraType(activity.writePng(barcodesImage("camera frame QR"), "qr.png")))
        activity.show(view)
        // begins behind the licence check: the scanner is made by its factory
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow()
        val frameHandler = BarcodeScannerFrameHandler.attach(view, scanner)
        val texts = mutableListOf<String>()
        // A failed result gives null from getOrNull, so it adds no text.
        frameHandler.addResultHandler { result, _ ->
            result.getOrNull()?.barcodes?.forEach { texts += it.text }
            false
        }

        // frames come every 250 ms; after a frame with barcodes the next 10 s are skipped
        idleFor(2000)
        // The first frame with a barcode is scanned, and the 10 s skip after it keeps the
        // remaining frames of the 2 s from adding more.
        assertEquals(listOf("camera frame QR"), texts)

        frameHandler.setScanningInterval(0)
        idleFor(1000)
        // At one frame per 250 ms, 1000 ms gives four frames, hence the lower bound of four. All
        // texts must still be the same single value.
        assertTrue(texts.size >= 4)
        assertEquals(setOf("camera frame QR"), texts.toSet())
    }
}
