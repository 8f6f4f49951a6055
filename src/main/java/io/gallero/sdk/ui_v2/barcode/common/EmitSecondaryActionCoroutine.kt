/*
 * Emits the shared DismissAction instance on the find-and-pick view model's actions stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal suspend fun emitSecondaryActionCoroutine(receiver: FindAndPickUseCaseViewModel) {
    receiver.actions.emit(DismissAction.INSTANCE)
}
