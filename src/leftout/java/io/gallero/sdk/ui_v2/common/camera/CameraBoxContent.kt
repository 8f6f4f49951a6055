/*
 * Composes the camera box. It keeps a FrameLayout state that CameraViewFactory fills and applies
 * camera parameters through applyGalleroCameraParams once that state holds a layout. It then
 * passes a view factory and an overlay updater to androidx.compose.ui.viewinterop.a_2.a and
 * finally runs the caller's content. The factory is rebuilt only when one of its checked inputs
 * changes or nothing is cached yet, and the ArOverlayUpdater depends only on arViewProvider and
 * the overlay id. The factory writes the layout state, and this body reads it back to configure
 * the camera.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import Cc.a_2
import Cc.d_2

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.R

import j1.u0_2

import x0.P_2
import x0.V_2
import x0.l_2
import x0.o_2

/**
 * The constructor values take two routes: the parameter set goes to applyGalleroCameraParams, and
 * the view callbacks go to CameraViewFactory. viewState becomes the factory's cameraHolder.
 */
class CameraBoxContent(
    val scannerEnabled: Boolean?,
    val overlayEnabled: Boolean?,
    val onCameraViewReady: (IGalleroCameraView) -> Unit,
    val onPictureTakenAction: (ImageRef, CaptureInfo) -> Unit,
    val onCameraViewCreated: (IGalleroCameraView) -> Unit,
    val onViewAttached: (View) -> Unit,
    val flashEnabled: Boolean?,
    val zoomValue: ZoomCameraValue,
    val backgroundColor: Long,
    val arViewProvider: a_2<View?>,
    val content: Function2<l_2, Int, Unit>,
    val liveScannerResolution: CameraLiveScannerResolution,
    val cameraModule: CameraModule,
    val autoCapture: Boolean?,
    val previewMode: CameraPreviewMode,
    val photoPrioritization: CapturePhotoQualityPrioritization,
    val maxSize: Int?,
    val orientationLockMode: OrientationLockMode,
    val showShutter: Boolean?,
    val onZoomChanged: Function1<Float, Unit>,
    val isCropEnabled: Boolean?,
    val zoomRange: ComposeCameraZoomRange,
    val viewState: V_2<Boolean>,
) : d_2<i0.t_2, l_2, Int, Unit> {
    /**
     * changed is a bit mask. When its 0x11 bits equal 0x10, as with changed = 0x12, and y() also
     * holds, the body is skipped; changed = 0x13 gives 0x11, so the body always runs.
     */
    override fun invoke(
        scope: i0.t_2,
        composer: l_2,
        changed: Int,
    ) {
        // Nothing to recompose: skip the group
        if ((changed and 0x11) == 16 && (composer as o_2).y()) {
            composer.M()
        } else {
            val composerImpl = composer as o_2
            // The context, lifecycle owner and preview flag are fetched by key through k();
            // isPreview later becomes the factory's placeholder flag, which swaps the camera for a
            // coloured FrameLayout.
            val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
            val lifecycleOwner = composerImpl.k(x2.b_2.a) as androidx.lifecycle.x_2
            // This id tags the overlay view inside the camera layout, and ArOverlayUpdater looks
            // it up with findViewById.
            val id = R.id.camera_ar_overlay_view
            val isPreview = composerImpl.k(u0_2.a) as Boolean
            composerImpl.R(1849434622)
            var cachedState = composerImpl.H()
            val empty = x0.k_2.a
            // A new state holding null is made only when the read-back value is the x0.k_2.a
            // marker; otherwise the earlier object is reused, which is how the layout stored by
            // CameraViewFactory becomes visible here.
            if (cachedState === empty) {
                cachedState = x0.d_2.I(null, P_2.X)
                composerImpl.b0(cachedState)
            }
            @Suppress("UNCHECKED_CAST")
            val layoutState = cachedState as V_2<FrameLayout?>
            composerImpl.p(false)
            val layout = layoutState.value
            composerImpl.R(1288455998)
            // Camera parameters are applied once the camera layout exists
            if (layout != null) {
                // layout is the frame CameraViewFactory last stored, so in preview mode these
                // parameters go to the plain FrameLayout it built rather than to a camera view.
                applyGalleroCameraParams(
                    liveScannerResolution,
                    cameraModule,
                    autoCapture,
                    previewMode,
                    layout,
                    photoPrioritization,
                    scannerEnabled,
                    maxSize,
                    overlayEnabled,
                    orientationLockMode,
                    flashEnabled,
                    Q0.u_2(backgroundColor),
                    showShutter,
                    onZoomChanged,
                    isCropEnabled,
                    zoomValue,
                    zoomRange,
                    composerImpl,
                    0,
                    0,
                    0,
                )
            }
            composerImpl.p(false)
            val fillElement = c_2.c
            composerImpl.R(-1224400529)
            // The twelve checks are joined with the non-short-circuit or, so every check runs; a
            // single changed input, say flashEnabled, is enough to build a new factory.
            val factoryChanged =
                composerImpl.g(isPreview) or
                    composerImpl.h(context) or
                    composerImpl.f(scannerEnabled) or
                    composerImpl.h(lifecycleOwner) or
                    composerImpl.f(overlayEnabled) or
                    composerImpl.f(onCameraViewReady) or
                    composerImpl.f(onPictureTakenAction) or
                    composerImpl.f(onCameraViewCreated) or
                    composerImpl.f(onViewAttached) or
                    composerImpl.f(flashEnabled) or
                    composerImpl.f(zoomValue) or
                    composerImpl.e(backgroundColor)
            var cachedFactory = composerImpl.H()
            if (factoryChanged || cachedFactory === empty) {
                val factory =
                    CameraViewFactory(
                        placeholder = isPreview,
                        context = context,
                        cameraHolder = viewState,
                        scannerEnabled = scannerEnabled,
                        lifecycleOwner = lifecycleOwner,
                        overlayEnabled = overlayEnabled,
                        onCameraViewReady = onCameraViewReady,
                        onPictureTakenAction = onPictureTakenAction,
                        onCameraViewCreated = onCameraViewCreated,
                        onViewAttached = onViewAttached,
                        flashEnabled = flashEnabled,
                        zoomValue = zoomValue,
                        layoutState = layoutState,
                        backgroundColor = backgroundColor,
                    )
                composerImpl.b0(factory)
                cachedFactory = factory
            }
            @Suppress("UNCHECKED_CAST")
            val `content$Factory` = cachedFactory as Function1<Any?, Any?>
            composerImpl.p(false)
            composerImpl.R(-1633490746)
            val viewProvider = arViewProvider
            // The updater is rebuilt only when arViewProvider or the overlay id changes, so it is
            // independent of the camera inputs checked above.
            val overlayChanged = composerImpl.f(viewProvider) or composerImpl.d(id)
            var cachedUpdater = composerImpl.H()
            if (overlayChanged || cachedUpdater === empty) {
                cachedUpdater = ArOverlayUpdater(viewProvider, id)
                composerImpl.b0(cachedUpdater)
            }
            @Suppress("UNCHECKED_CAST")
            val updater = cachedUpdater as Function1<Any?, Any?>
            composerImpl.p(false)
            androidx.compose.ui.viewinterop.a_2.a(`content$Factory`, fillElement, updater, composerImpl, 48)
            // The caller's content runs last, with 0 as its changed mask, so none of this group's
            // change bits are forwarded to it.
            this.content.invoke(composerImpl, 0)
        }
    }
}
