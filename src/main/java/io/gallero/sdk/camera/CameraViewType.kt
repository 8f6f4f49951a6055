/*
 * Defines the camera backends as a closed set: a configurable Mock, a CameraX configuration whose
 * settings can change after creation, and a parameterless CwacCamera singleton, so a when over it
 * can cover every case without an else branch.
 */
package io.gallero.sdk.camera

sealed class CameraViewType {
    data class Mock(
        val resourceProvider: MockCameraResourceProvider,
        val forceImageUploadOnSamePath: Boolean = false,
        val showDebugImage: Boolean = false,
        val tryHideFinderView: Boolean = true,
        val tryHidePolygonView: Boolean = false,
        val delayBetweenFramesMs: Long = FRAME_PLAY_DELAY,
        val imageFileReadAttemptLimit: Int = IMAGE_READ_ATTEMPTS_LIMIT,
        val imageFileReadAttemptDelay: Long = IMAGE_READ_ATTEMPT_DELAY
    ) : CameraViewType() {
        /**
         * Defaults for the matching Mock constructor parameters; const makes them compile-time
         * constants visible to Java as static fields.
         */
        companion object {
            const val FRAME_PLAY_DELAY = 250L
            const val IMAGE_READ_ATTEMPTS_LIMIT = 15
            const val IMAGE_READ_ATTEMPT_DELAY = 500L
        }
    }

    /**
     * The properties are var, so equals and hashCode follow later mutations, and an instance used
     * as a map key can become unreachable.
     */
    data class CameraX(
        var cameraModule: CameraModule = CameraModule.BACK,
        var mirrorAnalyzerFrame: Boolean = false,
        var forceMaxSnappingSize: Boolean = false,
        var forceMaxSnappingQuality: Boolean = false,
        var customAnalyzerFpsLimit: Float? = null,
        var saveDebugFramesSequence: Boolean = false,
        var saveDebugFramesSequenceCount: Int = 15
    ) : CameraViewType()


    data object CwacCamera : CameraViewType()
}
