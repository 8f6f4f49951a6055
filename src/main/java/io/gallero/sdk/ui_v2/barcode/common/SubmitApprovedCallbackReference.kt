/*
 * Adapts the view model's onSubmitApproved into a () -> Unit callback that forwards every
 * invocation.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SubmitApprovedCallbackReference(private val receiver: FindAndPickUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.onSubmitApproved()
    }
}
