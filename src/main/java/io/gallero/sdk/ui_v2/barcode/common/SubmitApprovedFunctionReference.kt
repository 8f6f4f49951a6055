/*
 * Exposes onSubmitApproved on the given view model as a no-argument function object that forwards
 * calls.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SubmitApprovedFunctionReference(private val receiver: FindAndPickUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.onSubmitApproved()
    }
}
