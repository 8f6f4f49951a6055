/*
 * Builds the view behind the camera box and publishes a FrameLayout through layoutState for
 * CameraBoxContent to configure. The camera kind comes from
 * GalleroCameraViewConfigurationProvider.cameraViewType: CameraX goes through initCameraView, Mock
 * gets a GalleroMockCameraView wired to the given callbacks, and CwacCamera gets an empty
 * FrameLayout. In placeholder mode no camera is created, and the returned view is a second
 * FrameLayout filled with backgroundColor, separate from the one stored in layoutState.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.LifecycleOwner

import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

class CameraViewFactory(
    val placeholder: Boolean,
    val context: Context,
    val cameraHolder: MutableState<Boolean>,
    val scannerEnabled: Boolean?,
    val lifecycleOwner: LifecycleOwner,
    val overlayEnabled: Boolean?,
    val onCameraViewReady: (IGalleroCameraView) -> Unit,
    val onPictureTakenAction: (ImageRef, CaptureInfo) -> Unit,
    val onCameraViewCreated: (Float) -> Unit,
    val onViewAttached: (IGalleroCameraView) -> Unit,
    val flashEnabled: Boolean?,
    val zoomValue: ZoomCameraValue?,
    val layoutState: MutableState<FrameLayout?>,
    val backgroundColor: Color,
) : Function1<Context, View?> {
    override fun invoke(p1: Context): View? {
        val frameLayout: FrameLayout =
            if (placeholder) {
                FrameLayout(context, null)
            } else {
                when (val type = GalleroCameraViewConfigurationProvider.cameraViewType) {
                    is CameraViewType.CameraX -> {
                        initCameraView(
                            cameraHolder,
                            context,
                            scannerEnabled,
                            lifecycleOwner,
                            overlayEnabled,
                            onCameraViewReady,
                            onPictureTakenAction,
                            onCameraViewCreated,
                            onViewAttached,
                            flashEnabled,
                            zoomValue,
                        )
                    }
                    is CameraViewType.Mock -> {
                        // The mock view fills its parent and is set up in a fixed order: picture
                        // callback, lifecycle owner, ready callback, cameraHolder set to true,
                        // then onViewAttached, so onViewAttached runs after cameraHolder is
                        // already true.
                        GalleroMockCameraView(context).apply {
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                )
                            addPictureCallback(
                                object : PictureCallback() {
                                    override fun onPictureTaken(
                                        image: ImageRef,
                                        captureInfo: CaptureInfo,
                                    ) {
                                        onPictureTakenAction(image, captureInfo)
                                    }
                                },
                            )
                            // The qualified this is needed because, inside apply, a bare
                            // lifecycleOwner refers to the mock view's own property.
                            lifecycleOwner = this@CameraViewFactory.lifecycleOwner
                            onCameraViewReady(this)
                            // cameraHolder is the viewState given to CameraBoxContent, so that
                            // caller sees true once the mock view is set up.
                            cameraHolder.value = true
                            onViewAttached(this)
                        }
                    }
                    CameraViewType.CwacCamera -> FrameLayout(context, null)
                }
            }
        // Clearing to null first means the final write always differs from the previous value.
        // CameraBoxContent applies camera parameters only while this state is non-null.
        layoutState.value = null
        layoutState.value = frameLayout
        // In placeholder mode the caller receives a new coloured FrameLayout, so the frame in
        // layoutState is never attached by this factory.
        return if (placeholder) {
            FrameLayout(context).apply { setBackgroundColor(backgroundColor.toArgb()) }
        } else {
            frameLayout
        }
    }
}
