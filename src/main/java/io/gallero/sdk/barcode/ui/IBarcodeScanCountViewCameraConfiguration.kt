/*
 * Declares the camera settings a scan-and-count view exposes: focus timing and locking, analyzer
 * frame rate, touch focus, camera module, orientation and preview modes, snapping quality and
 * size, physical zoom and shutter sound. Only the focus delay can be read back; every other
 * setting is write-only here.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * The camera settings of a scan-and-count view.
 */
interface IBarcodeScanCountViewCameraConfiguration {
    fun getDelayAfterFocusCompleteMs(): Long

    fun setDelayAfterFocusCompleteMs(value: Long)

    fun lockMinFocusDistance(lock: Boolean)

    fun setAnalyzerFpsLimit(fps: Float)

    fun setAutoFocusOnTouch(enabled: Boolean)

    fun setCameraModule(cameraModule: CameraModule)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setForceMaxSnappingQuality(enabled: Boolean)

    fun setForceMaxSnappingSize(enabled: Boolean)

    fun setPhysicalZoomRange(zoomRange: ZoomRange)

    fun setPhysicalZoomRatio(zoomRatio: Float)

    fun setShutterSound(enabled: Boolean)
}
