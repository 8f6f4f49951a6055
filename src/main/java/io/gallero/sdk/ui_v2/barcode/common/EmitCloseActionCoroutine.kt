/*
 * A coroutine body that passes the given result, unchanged, into the FindAndPickUseCaseViewModel's
 * _closeAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import kotlinx.coroutines.CoroutineScope

internal class EmitCloseActionCoroutine(
    private val model: FindAndPickUseCaseViewModel,
    private val result: Result<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model._closeAction.emit(result)
    }

}
