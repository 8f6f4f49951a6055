/*
 * Adapts onConfirmationDiscarded on the given view model into a () -> Unit function object.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class ConfirmationDiscardedFunctionReference(private val receiver: FindAndPickUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.onConfirmationDiscarded()
    }
}
