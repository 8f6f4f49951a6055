/*
 * Sends a Result.Failure, and only a failure, to the multiple-scanning view model's _closeAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

internal suspend fun emitCloseFailureCoroutine(
    receiver: MultipleScanningUseCaseViewModel,
    result: Result.Failure,
) {
    receiver._closeAction.emit(result)
}
