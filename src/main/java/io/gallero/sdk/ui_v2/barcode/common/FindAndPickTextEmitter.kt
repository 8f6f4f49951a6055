/*
 * Suspending callback that emits a TextInputAction carrying the captured text on the find-and-pick
 * view model's actions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

internal class FindAndPickTextEmitter(
    val viewModel: FindAndPickUseCaseViewModel,
    val text: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.actions.emit(TextInputAction(text))
    }
}
