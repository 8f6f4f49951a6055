/*
 * Emits the shared RetryAction instance on the find-and-pick view model's actions stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal suspend fun emitFindAndPickActionCoroutine(receiver: FindAndPickUseCaseViewModel) {
    receiver.actions.emit(RetryAction.INSTANCE)
}
