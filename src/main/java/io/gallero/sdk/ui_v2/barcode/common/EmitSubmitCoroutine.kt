/*
 * A coroutine body that emits BarcodeSubmit into the view model's actions, with no barcode value
 * attached.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class EmitSubmitCoroutine(
    private val model: MultipleScanningUseCaseViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.actions.emit(BarcodeSubmit)
    }
}
