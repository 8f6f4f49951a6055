/*
 * A coroutine body that emits a BarcodeSelectedAction carrying the given barcode value into the
 * multiple-scanning view model's actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class EmitBarcodeValueSelectedCoroutine(
    private val model: MultipleScanningUseCaseViewModel,
    private val barcodeValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.actions.emit(BarcodeSelectedAction(barcodeValue))
    }

}
