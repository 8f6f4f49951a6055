/*
 * Runs the source flow in its own coroutine scope and sends each value through a
 * ThrottledCollector that shares jobRef, so the delay job launched after each forwarded value
 * belongs to this collection.
 */
package io.gallero.sdk.ui_v2.common.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectFlowLambda<T : Any> constructor(
    private val source: Flow<T>,
    private val jobRef: Ref.ObjectRef<Job>,
    private val delayMillis: Long,
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(downstream: FlowCollector<T>) {
        // coroutineScope returns only after its child delay jobs finish, so collection ends after
        // the last delay job does.
        coroutineScope {
            source.collect(
                ThrottledCollector(
                    jobRef = jobRef,
                    downstream = downstream,
                    scope = this@coroutineScope,
                    delayMillis = delayMillis,
                ),
            )
        }
    }
}
