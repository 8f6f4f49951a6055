package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.input.pointer.PointerInputScope
import g0.a1_2

/**
 * @suppress
 */
class ModalEffectRunner(
    private val onEvent: () -> Unit,
) {
    /**
     * Passes onEvent unchanged to a1_2.d on the given pointer input scope.
     */
    suspend fun run(scope: PointerInputScope) {
        a1_2.d(scope) {
            onEvent()
        }
    }
}
