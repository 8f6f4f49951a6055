package io.gallero.sdk.ui.view.base.configuration

/**
 * The orientation a camera view is locked to.
 */
enum class CameraOrientationMode {
    PORTRAIT,
    LANDSCAPE;
}
