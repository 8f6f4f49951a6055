/*
 * Wraps emitting null into the flow as a reusable suspend function object; emit suspends while the
 * flow cannot take it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal class EmitNullSuspendLambda<T>(private val flow: MutableSharedFlow<T?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.emit(null)
    }
}
