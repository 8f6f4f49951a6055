/*
 * Drives the Compose camera with a mock camera view that is fed from two PNG files, one for
 * preview frames and one for the captured picture. It checks four things: the created view is the
 * mock, a frame handler added in onCameraViewCreated receives frames, the AR content is composed,
 * and the view model's zoom range is narrowed to the camera's. A snap request sent through the
 * view model must then deliver the captured image to onPictureTaken. The camera type is global
 * state on GalleroCameraViewConfigurationProvider, so the test sets it before composing and an
 * @After method restores CameraX.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.startedActivity
import io.gallero.sdk.ui.camera.mock.writePng
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroComposeCameraTest {

    @After
    fun resetCamera() {
        // Runs after every test, even when an assertion fails, so the mock camera type does not
        // leak into later tests that share the provider.
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    @Test
    fun theMockCameraFeedsFramesUnderTheArContentAndTheViewModelsSnapRequestTakesAPicture() {
        val activity = startedActivity()
        val frame = activity.writePng(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }, "frame.png")
        // The captured image is red and a different size from the blue 40x30 preview frame, so the
        // pixel check at the end can tell the picture apart from a preview frame.
        val captured = activity.writePng(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, "captured.png")
        // Set before setContent, so it is already in place when the composition creates the camera
        // view.
        GalleroCameraViewConfigurationProvider.cameraViewType = mockCameraType(frame, captured)
        val viewModel = GalleroComposeCameraViewModel(
            flashAvailable = false,
            initialFpsLimit = 0,
            initialLiveScannerResolution = CameraLiveScannerResolution.FULL_HD,
        )
        // Marks the camera permission as granted directly on the view model, without any
        // permission request.
        viewModel.permissionEnabled.value = true
        var camera: IGalleroCameraView? = null
        var frames = 0
        var arComposed = false
        val pictures = mutableListOf<ImageRef>()
        activity.setContent {
            GalleroComposeCamera(
                viewModelProvider = { viewModel },
                arContent = { SideEffect { arComposed = true } },
                onCameraViewCreated = {
                    camera = it
                    it.addFrameHandler(object : FrameHandler() {
                        // Counts each delivered frame; the assertions only need the count to be
                        // above zero.
                        override fun handleFrame(previewFrame: Frame) = true.also { frames++ }
                    })
                },
                onPictureTaken = { image, _ -> pictures += image },
            )
        }
        // Waits before sending the snap request, so that the camera view exists and frames are
        // flowing when the request arrives.
        idleFor(600)

        // The snap request runs in the view model's own coroutine scope, and the picture it
        // produces comes back through onPictureTaken.
        viewModel.viewModelScope.launch { viewModel.toggleSnap() }
        idleFor(100)

        assertTrue(camera is GalleroMockCameraView)
        assertTrue(frames > 0)
        assertTrue(arComposed)
        // the camera, once ready, narrows the view model's zoom range to its own
        assertEquals(ZoomRange(1f, 1f), viewModel.zoomRange.value)
        // single() fails unless exactly one picture arrived. Pixel (10, 10) lies inside the 64x48
        // capture and must be red, which shows the picture is the capture PNG and not a blue
        // preview frame.
        assertEquals(Color.RED, pictures.single().toBitmap().getOrThrow().getPixel(10, 10))
    }
}
