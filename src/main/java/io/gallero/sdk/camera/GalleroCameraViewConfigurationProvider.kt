package io.gallero.sdk.camera

/**
 * A process-wide singleton, so one value is shared by every caller.
 */
object GalleroCameraViewConfigurationProvider {
    /**
     * Selects the [IGalleroCameraView] implementation to create: one powered by CameraX or
     * [GalleroCameraView] powered by Camera 1 API. CameraX is used by default.
     */

    var cameraViewType: CameraViewType = CameraViewType.CameraX()
}
