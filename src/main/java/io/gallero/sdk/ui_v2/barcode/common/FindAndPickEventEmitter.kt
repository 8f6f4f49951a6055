/*
 * Suspending callback that emits DismissAction on the find-and-pick view model's actions and
 * ignores its scope argument.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

internal class FindAndPickEventEmitter(
    val viewModel: FindAndPickUseCaseViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.actions.emit(DismissAction.INSTANCE)
    }
}
