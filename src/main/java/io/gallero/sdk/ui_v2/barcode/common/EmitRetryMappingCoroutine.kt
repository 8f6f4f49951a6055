/*
 * A coroutine body that emits BarcodeRetryMapping into the view model's actions. It carries no
 * barcode value.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class EmitRetryMappingCoroutine(
    private val model: MultipleScanningUseCaseViewModel
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.actions.emit(BarcodeRetryMapping)
    }

}
