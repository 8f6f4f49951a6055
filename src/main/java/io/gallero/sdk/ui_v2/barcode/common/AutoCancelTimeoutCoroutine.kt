package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import kotlinx.coroutines.delay

private suspend fun BaseBarcodeViewModel.autoCancelTimeoutCoroutine() {
    val startTime = configuration.timeouts.autoCancelTimeout
    // The timeout is in seconds. Cancelling this coroutine before it elapses means no timeout
    // is emitted.
    delay(startTime * 1000L)
    _closeAction.emit(Result.TimeoutError("Canceled by time out"))
}
