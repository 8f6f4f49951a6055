package io.gallero.sdk.ui.camera

/**
 * Takes the zoom level the UI asks for.
 */
interface UiZoomDelegate {
    fun setUiZoomLevel(zoomLevel: Float)
}
