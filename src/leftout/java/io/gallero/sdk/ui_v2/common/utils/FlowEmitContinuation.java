/*
 * Continuation frame for ThrottledCollector.emit: on resume it saves the incoming result, sets the
 * sign bit of label and calls emit again with a null value and this frame, so emit can pick up
 * from its stored label.
 */
package io.gallero.sdk.ui_v2.common.utils;

import continuation.Continuation;

import coroutineimpl.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ThrottledCollector collector;

    public FlowEmitContinuation(ThrottledCollector throttledCollector, Continuation continuation) {
        super(continuation);
        this.collector = throttledCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
