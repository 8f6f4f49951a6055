/*
 * Suspending callback that emits BarcodeArClicked for the captured barcode item on the
 * single-scanning view model's actions and ignores its scope argument.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import kotlinx.coroutines.CoroutineScope

internal class SingleScanningArClickEmitter(
    val viewModel: SingleScanningUseCaseViewModel,
    val item: BarcodeItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.actions.emit(BarcodeArClicked(item))
    }
}
