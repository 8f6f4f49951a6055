/*
 * Hands a UI action to the view model's actions emitter and suspends while emit runs.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

suspend fun GalleroComposeCameraViewModel.emitViewModelAction(
    action: UiAction
) {
    actions.emit(action)
}
