/*
 * Emits the given result, of any type, into the _closeAction flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

suspend fun BaseBarcodeViewModel.closeResult(result: Result<*>) {
    _closeAction.emit(result)
}
