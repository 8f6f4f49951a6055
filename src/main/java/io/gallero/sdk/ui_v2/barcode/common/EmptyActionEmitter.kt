/*
 * Emits ResumeScanAction into the multiple-scanning view model's actions flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

suspend fun MultipleScanningUseCaseViewModel.emitResumeScan() {
    actions.emit(ResumeScanAction)
}
