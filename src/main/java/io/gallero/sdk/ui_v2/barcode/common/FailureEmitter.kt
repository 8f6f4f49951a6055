package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result

/**
 * Emits a Result.Failure to the ViewModel's close action flow.
 *
 * Responsibility: Emit Result.Failure to close action flow
 */
internal class FailureEmitter(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val failure: Result.Failure
) {
    suspend operator fun invoke() {
        // Suspends the caller whenever the flow's buffer is full, as MutableSharedFlow emit does.
        viewModel._closeAction.emit(failure)
    }
}
