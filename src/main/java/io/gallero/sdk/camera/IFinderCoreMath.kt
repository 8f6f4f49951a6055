package io.gallero.sdk.camera

/**
 * Works out the finder overlay paddings in a view of the measured size.
 */
interface IFinderCoreMath {
    val overlayTopPadding: Int
    val overlayBottomPadding: Int
    val overlayRightPadding: Int
    val overlayLeftPadding: Int
    val measuredWidth: Int
    val measuredHeight: Int

    fun recalculate()

    fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode)
}
