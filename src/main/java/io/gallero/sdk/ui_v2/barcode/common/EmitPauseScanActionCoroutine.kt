/*
 * Emits PauseScanAction on the multiple-scanning view model's actions stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

private suspend fun MultipleScanningUseCaseViewModel.emitPauseScanActionCoroutine() {
    actions.emit(PauseScanAction)
}
