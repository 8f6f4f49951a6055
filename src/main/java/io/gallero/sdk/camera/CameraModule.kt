package io.gallero.sdk.camera

/**
 * The camera module frames are taken from.
 */
enum class CameraModule {
    FRONT,
    BACK;
}
