/*
 * A suspend function object that, when invoked, emits the stored result into the view model's
 * _closeAction flow, suspending until that flow accepts it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import kotlinx.coroutines.CoroutineScope

internal class EmitResultSuspendLambda(private val viewModel: MultipleScanningUseCaseViewModel, private val result: Result<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._closeAction.emit(result)
    }
}
