package io.gallero.sdk.barcode.ui

/**
 * Where scan-and-count takes its image from: the next preview frame or a taken picture.
 */
enum class CaptureMode {
    FRAME,
    PICTURE;
}
