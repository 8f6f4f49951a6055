/*
 * Checks that the preview frame dispatcher of the Camera-based view passes a second frame to its
 * frame handler once the first has been handled. Robolectric's ShadowCamera supplies one camera.
 * The dispatcher's executor is drained by submitting empty tasks and waiting on each.
 */
package io.gallero.sdk.camera

import android.app.Activity
import android.app.Application
import android.hardware.Camera
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreviewFrameDispatcherTest {

    @Test
    fun aFrameAHandlerCompletesLetsTheNextFrameThrough() {
        // Registering camera 0 lets Camera.open() below return a shadow camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cameraView = CameraView(activity).apply { setCameraHost(CameraHost(activity)) }
        // The view's preview buffer is expected to be the dispatcher itself.
        val dispatcher = cameraView.getPreviewBuffer() as PreviewFrameDispatcher
        dispatcher.setPreviewSize(4, 4)
        var frames = 0
        dispatcher.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: Frame): Boolean = true.also { frames++ }
        })
        repeat(2) {
            dispatcher.onPreviewFrame(ByteArray(24), Camera.open())
            // twice: the frame's task queues the handler and release tasks behind the first
            repeat(2) { dispatcher.executor.submit {}.get() }
        }
        // Two counts show that the second frame was dispatched after the first one had finished.
        assertEquals(2, frames)
    }
}
