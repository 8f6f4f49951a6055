/*
 * Builds a minimal auto-snapping controller on a mock camera view that shows a plain green image,
 * adds a shadow accelerometer, and calls trySnap by hand to check when a picture is taken. A
 * strong accelerometer event counts as a shake and blocks snapping. After the device stays still
 * past the shake delay, one trySnap arms the interval predicate and the next one takes exactly one
 * picture. Simulated time is advanced with idleFor between calls, so the outcome depends on the
 * order and spacing of these steps.
 */
package io.gallero.sdk.camera.autosnapping

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseAutoSnappingControllerTest {

    @Test
    fun takesAPictureOnceThePredicatesHoldAndNotWhileTheDeviceShakes() {
        val activity = startedActivity()
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adding the sensor lets getDefaultSensor below find an accelerometer to send the event
        // from.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val image = activity.writePng(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }, "frame.png")
        val view = GalleroMockCameraView(activity, null, mockCameraType(image, image))
        activity.show(view)
        val pictures = mutableListOf<CaptureInfo>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures += captureInfo
            }
        })
        val controller = object : BaseAutoSnappingController<Unit>(view) {
            // Only detach needs an implementation; it delegates to cleanup from the base class.
            override fun detach() = cleanup()
        }
        controller.setSensitivity(1f)
        idleFor(3000)

        // a shake: the device moved just now, so the predicates don't hold
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(20f, 20f, 20f)).build()
        )
        // Three attempts 100 ms apart, all inside the shake delay, and all must be refused.
        repeat(3) {
            controller.trySnap()
            idleFor(100)
        }
        assertTrue(pictures.isEmpty())

        // still for longer than the shake delay: the interval predicate arms, then lets the snap through
        idleFor(2500)
        // The first call arms the interval predicate, and the second call, 10 ms later, finds it
        // armed and snaps.
        controller.trySnap()
        idleFor(10)
        controller.trySnap()
        idleFor(100)
        // Exactly one picture, so the refused attempts during the shake left no pending capture
        // behind.
        assertEquals(listOf(CaptureInfo(0, true)), pictures)
    }
}
