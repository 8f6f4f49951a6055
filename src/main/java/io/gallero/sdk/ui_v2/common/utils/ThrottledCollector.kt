package io.gallero.sdk.ui_v2.common.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Drops values while the delay job started after the last emitted value is still active.
internal class ThrottledCollector<T : Any> constructor(
    private val jobRef: Ref.ObjectRef<Job>,
    private val downstream: FlowCollector<T>,
    private val scope: CoroutineScope,
    private val delayMillis: Long,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An active job means the delay window opened by the last emitted value is still running,
        // so this value is dropped.
        if (jobRef.element.isActive) {
            return
        }
        downstream.emit(value)
        // The window starts only after downstream emit returns.
        jobRef.element = scope.launch {
            delay(delayMillis)
        }
    }
}
