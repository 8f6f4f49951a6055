/*
 * A coroutine body that emits a CounterDown action for the given barcode value into the view
 * model's actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class EmitCounterDownCoroutine(
    private val model: MultipleScanningUseCaseViewModel,
    private val barcodeValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.actions.emit(BarcodeAction.CounterDown(barcodeValue))
    }

}
