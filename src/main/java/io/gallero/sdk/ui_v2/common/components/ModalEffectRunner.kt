package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectTapGestures

/**
 * @suppress
 */
class ModalEffectRunner(
    private val onEvent: () -> Unit,
) {
    /**
     * Calls onEvent on each tap within the given pointer input scope.
     */
    suspend fun run(scope: PointerInputScope) {
        scope.detectTapGestures {
            onEvent()
        }
    }
}
