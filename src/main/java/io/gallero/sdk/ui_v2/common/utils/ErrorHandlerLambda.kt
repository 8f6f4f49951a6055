package io.gallero.sdk.ui_v2.common.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

// Cancels the job currently held in the shared reference.
internal class ErrorHandlerLambda(private val jobRef: Ref.ObjectRef<Job>) :
    suspend (FlowCollector<Any?>, Throwable) -> Unit {
    /**
     * Both arguments are ignored. The only effect is to cancel the job held at call time, with no
     * cause.
     */
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        error: Throwable
    ) = jobRef.element.cancel(null)
}
