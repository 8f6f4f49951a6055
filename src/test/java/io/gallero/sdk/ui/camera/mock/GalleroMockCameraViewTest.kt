/*
 * Checks that GalleroMockCameraView, fed a blue preview frame and a red captured image, passes the
 * captured image (not the frame) to its PictureCallback when takePicture is called. The two images
 * differ in size as well as colour, 40x30 against 64x48, so the delivered one can be told apart by
 * either.
 */
package io.gallero.sdk.ui.camera.mock

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroMockCameraViewTest {

    @Test
    fun takingAPictureGivesTheCapturedImageToThePictureCallback() {
        val activity = startedActivity()
        val frame = activity.writePng(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }, "frame.png")
        val captured = activity.writePng(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, "captured.png")
        val view = GalleroMockCameraView(activity, null, mockCameraType(frame, captured))
        activity.show(view)
        val pictures = mutableListOf<Pair<ImageRef, CaptureInfo>>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures += image to captureInfo
            }
        })
        // Idling before and after takePicture lets the view's posted work on the main looper run;
        // single() then requires exactly one callback.
        idleFor(100)

        view.takePicture(false)
        idleFor(100)

        val (image, captureInfo) = pictures.single()
        val bitmap = image.toBitmap().getOrThrow()
        assertEquals(64 to 48, bitmap.width to bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(10, 10))
        // A picture taken with takePicture(false) must not be flagged as captured automatically.
        assertFalse(captureInfo.isCapturedAutomatically)
    }
}
