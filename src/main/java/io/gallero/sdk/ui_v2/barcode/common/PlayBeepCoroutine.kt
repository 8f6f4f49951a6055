/*
 * Plays the beeper's bleep sound, then clears beepJob once that call returns.
 */
package io.gallero.sdk.ui_v2.barcode.common

private suspend fun BaseBarcodeViewModel.playBeepCoroutine() {
    beeper.playBleepSound()
    beepJob = null
}
