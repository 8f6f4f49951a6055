/*
 * Emits the BarcodeCancelError action on the view model's actions stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

private suspend fun MultipleScanningUseCaseViewModel.emitCancelErrorCoroutine() {
    actions.emit(BarcodeCancelError)
}
