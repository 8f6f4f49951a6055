/*
 * Exposes the view model's onConfirmationDiscarded as a no-argument callback that forwards every
 * call.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class ConfirmationDiscardedCallbackReference(private val receiver: FindAndPickUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.onConfirmationDiscarded()
    }
}
