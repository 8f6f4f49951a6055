/*
 * Waits for a layout pass that gives the camera view a nonzero size, copies that size into it,
 * runs the callback and unregisters itself; a zero size reports an error and keeps listening.
 */
package io.gallero.sdk.ui.camera.mock

import android.view.ViewTreeObserver

internal class PreviewSizeListener(
    private val view: GalleroMockCameraView,
    private val adjust: () -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewWidth = view.measuredWidth
        view.viewHeight = view.measuredHeight
        if (view.viewWidth == 0 || view.viewHeight == 0) {
            view.reportError("Camera view size is invalid: ${view.viewWidth}x${view.viewHeight}")
        } else {
            adjust()
            view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }
}
