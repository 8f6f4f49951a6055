package io.gallero.sdk.camera

/**
 * Where the Camera1 view is in taking a picture.
 */
enum class CameraState {
    IDLE,
    PENDING_SHOOT,
    SHOOTING;
}
