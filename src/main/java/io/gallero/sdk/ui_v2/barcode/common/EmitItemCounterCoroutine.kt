/*
 * A coroutine body that emits an ItemCounterAction, pairing the barcode value with its new count,
 * into the view model's actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class EmitItemCounterCoroutine(
    private val model: MultipleScanningUseCaseViewModel,
    private val barcodeValue: String,
    private val newCount: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.actions.emit(ItemCounterAction(barcodeValue, newCount)
        )
    }

}
