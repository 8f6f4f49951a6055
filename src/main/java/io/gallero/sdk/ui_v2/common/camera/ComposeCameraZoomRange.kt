/*
 * Holds mutable minimum and maximum zoom ratios, defaulting to 0.2 and 100.
 */
package io.gallero.sdk.ui_v2.common.camera

data class ComposeCameraZoomRange(
    var minZoomRatio: Float = 0.2f,
    var maxZoomRatio: Float = 100f
)
