/*
 * Turns the view model's onCancelBarcodeCounter into a () -> Unit callback that forwards each
 * invocation.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class CancelBarcodeCounterReference(private val receiver: FindAndPickUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.onCancelBarcodeCounter()
    }
}
