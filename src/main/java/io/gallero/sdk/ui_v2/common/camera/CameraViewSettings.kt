package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.OrientationLockMode

// The compose camera's settings, each handed on to the camera view's own setter.

fun IGalleroCameraView.setAnalyzerFpsLimit(fps: Int) = setAnalyzerFpsLimit(fps.toFloat())

fun IGalleroCameraView.setSnapAnimationEnabled(enabled: Boolean) = isSnapAnimationEnabled(enabled)

fun IGalleroCameraView.setMinFocusDistanceLock(lock: Boolean) = lockMinFocusDistance(lock)

fun IGalleroCameraView.setZoomRange(zoomRange: ComposeCameraZoomRange) =
    setPhysicalZoomRange(ZoomRange(zoomRange.minZoomRatio, zoomRange.maxZoomRatio))

/** QUALITY forces the largest and best pictures; SPEED and BALANCED leave both to the camera. */
fun IGalleroCameraView.setCapturePhotoQuality(prioritization: CapturePhotoQualityPrioritization) {
    val quality = prioritization == CapturePhotoQualityPrioritization.QUALITY
    setForceMaxSnappingQuality(quality)
    setForceMaxSnappingSize(quality)
}

fun IGalleroCameraView.setOrientationLock(mode: OrientationLockMode) = when (mode) {
    OrientationLockMode.NONE -> unlockOrientation()
    OrientationLockMode.PORTRAIT -> lockToPortrait(true)
    OrientationLockMode.LANDSCAPE -> lockToLandscape(true)
}
