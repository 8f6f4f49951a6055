/*
 * Sends a UI action to the camera view model. Flash, capture, zoom and camera-module clicks each
 * call their own toggle method. Every other action falls through to processAction.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.common.components.CameraModuleClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.ZoomClickAction
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

suspend fun GalleroComposeCameraViewModel.handleCameraAction(
    action: UiAction
) {
    when (action) {
        FlashClickAction -> toggleFlashState()
        TakePictureClickAction -> toggleSnap()
        ZoomClickAction -> toggleZoomState()
        CameraModuleClickAction -> toggleCameraMode()
        else -> processAction(action)
    }
}
