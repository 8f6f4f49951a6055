/*
 * Forwards a close result of any Result variant to the single-scanning view model's _closeAction
 * stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

internal suspend fun emitSingleScanCloseCoroutine(
    receiver: SingleScanningUseCaseViewModel,
    result: Result<*>,
) {
    receiver._closeAction.emit(result)
}
