package io.gallero.sdk.ui_v2.barcode.common

class EmitClearAllAction(private val model: FindAndPickUseCaseViewModel)  {

    /**
     * Emits CloseAction on model.actions; must be called from a coroutine.
     */
    suspend fun emitClose() {
        model.actions.emit(CloseAction)
    }
}
