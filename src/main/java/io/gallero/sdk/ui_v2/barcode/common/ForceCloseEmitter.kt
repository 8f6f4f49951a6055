/*
 * Emits an OperationCanceledError result into _closeAction, as closeResult does.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

suspend fun BaseBarcodeViewModel.forceClose() {
    _closeAction.emit(Result.OperationCanceledError("Force close invoked"))
}
