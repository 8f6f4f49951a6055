/*
 * A coroutine body that emits a CounterUp action for the given barcode value into the view model's
 * actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class EmitCounterUpCoroutine(
    private val model: MultipleScanningUseCaseViewModel,
    private val barcodeValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.actions.emit(BarcodeAction.CounterUp(barcodeValue))
    }

}
