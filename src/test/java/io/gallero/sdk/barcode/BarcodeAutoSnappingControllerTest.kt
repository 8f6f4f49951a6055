/*
 * Drives the barcode auto-snapping controller against a mock camera that shows a rendered barcode
 * image, advancing simulated time with idleFor and recording each picture through a picture
 * callback. A shared helper sets up the licence manager, activity, mock camera view, scanner and
 * attached controller in that order, so both tests start from the same state. One test checks when
 * automatic snaps happen and that disabling stops them. The other checks that a client callback
 * returning true on its first call vetoes that snap, while the next snap still goes through.
 */
package io.gallero.sdk.barcode

import android.app.Application
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui.camera.mock.barcodesImage
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.show
import io.gallero.sdk.ui.camera.mock.startedActivity
import io.gallero.sdk.ui.camera.mock.writePng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeAutoSnappingControllerTest {

    private fun attachedController(pictures: MutableList<CaptureInfo>): BarcodeAutoSnappingController {
        // The frame-handler test notes that scanner creation sits behind the licence check, so the
        // licence manager is set up before the factory below is used.
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val activity = startedActivity()
        val image = activity.writePng(barcodesImage("auto snap"), "qr.png")
        val view = GalleroMockCameraView(activity, null, mockCameraType(image, image))
        activity.show(view)
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures += captureInfo
            }
        })
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow()
        return BarcodeAutoSnappingController.attach(view, scanner).apply {
            setSensitivity(0.5f) // 1500 ms between captures
        }
    }

    @Test
    fun snapsAutomaticallyWhenBarcodesAreSeenAgainAfterTheCaptureInterval() {
        val pictures = mutableListOf<CaptureInfo>()
        val controller = attachedController(pictures)

        // frames with barcodes are scanned every 10 s: the first one after the capture interval
        // only notes its time, the next one snaps
        idleFor(11000)
        assertEquals(emptyList<CaptureInfo>(), pictures)
        // Scans run every 10 s and the interval is 1500 ms. The scan near 10 s only notes its
        // time, and the scan near 20 s is more than 1500 ms later, so the single snap lands
        // between 11 s and 21 s.
        idleFor(10000)
        assertEquals(listOf(CaptureInfo(0, true)), pictures)

        // Once the controller is disabled, the next barcode scan falls inside the following 11 s,
        // yet the picture count must stay at one.
        controller.isEnabled = false
        idleFor(11000)
        assertEquals(1, pictures.size)
    }

    @Test
    fun aSnapTheClientCancelsLeavesTheNextOneOn() {
        val pictures = mutableListOf<CaptureInfo>()
        val controller = attachedController(pictures)
        var calls = 0
        controller.setAutoSnappingCallback(object : BarcodeAutoSnappingController.AutoSnappingCallback {
            // calls++ == 0 is true only on the first call. The snap attempt near 20 s gets true
            // and is not taken; the one near 30 s gets false and is taken.
            override fun onAutoSnapping() = calls++ == 0
        })

        // the snap at 20 s is cancelled by the client, the one at 30 s is taken
        idleFor(31000)
        // Two calls show that the callback runs once per snap attempt, whether that attempt is
        // then taken or not.
        assertEquals(2, calls)
        assertEquals(listOf(CaptureInfo(0, true)), pictures)
    }
}
