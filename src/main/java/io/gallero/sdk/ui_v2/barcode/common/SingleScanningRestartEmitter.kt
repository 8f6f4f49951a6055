/*
 * Suspending callback that emits BarcodeRestart on the single-scanning view model's actions and
 * ignores its scope argument.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

internal class SingleScanningRestartEmitter(
    val viewModel: SingleScanningUseCaseViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.actions.emit(BarcodeRestart)
    }
}
