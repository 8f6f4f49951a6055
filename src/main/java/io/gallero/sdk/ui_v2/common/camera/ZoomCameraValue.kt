/*
 * Pairs a zoom factor with an applyValue flag that defaults to true.
 */
package io.gallero.sdk.ui_v2.common.camera

data class ZoomCameraValue(
    val zoomFactor: Float,
    val applyValue: Boolean = true,
)
