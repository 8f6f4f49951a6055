/*
 * Suspending helper that emits the shared CloseAction instance to the model's actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class EmitClearAllAction(private val model: FindAndPickUseCaseViewModel)  {

    suspend fun emitClose() {
        model.actions.emit(CloseAction.INSTANCE)
    }
}
