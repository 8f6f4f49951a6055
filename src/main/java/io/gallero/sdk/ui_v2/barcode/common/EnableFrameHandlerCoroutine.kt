package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.delay

private suspend fun BaseBarcodeViewModel.enableFrameHandlerCoroutine() {
    val autoClearDelay = configuration.timeouts.initialScanDelay

    // The delay is in seconds, so 0 enables frame handling without waiting.
    delay(autoClearDelay * 1000L)

    frameHandlerEnabled.value = true
}
