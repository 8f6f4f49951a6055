/*
 * Coroutine body that reports a scan failure to the view's callback: invoke builds a fresh
 * instance through create and runs invokeSuspend on it, which passes the stored failure to onError
 * on the view's barcodeScannerViewInterface and then completes with Unit.
 */
package io.gallero.sdk.barcode.ui;

import coroutine.CoroutineScope;

import android.support.v4.media.session.e_2;

import io.gallero.common.Result;

import intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import core.Unit;

import continuation.Continuation;

import lambda.SuspendLambda;

public final class BarcodeScanCountErrorContinuation extends SuspendLambda implements Function2 {
    /**
     * Captured at construction and passed unchanged to every instance that create makes.
     */
    public final Result.Failure failure;
    public final BarcodeScanAndCountView view;

    public BarcodeScanCountErrorContinuation(BarcodeScanAndCountView barcodeScanAndCountView, Result.Failure failure, Continuation continuation) {
        this.view = barcodeScanAndCountView;
        this.failure = failure;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BarcodeScanCountErrorContinuation(this.view, this.failure, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((BarcodeScanCountErrorContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The callback is read when the body runs, not when the coroutine is built, so a callback
        // set or cleared in between decides the outcome; if it is null, the failure is dropped
        // without a report.
        IBarcodeScanCountViewCallback iBarcodeScanCountViewCallback = this.view.barcodeScannerViewInterface;
        if (iBarcodeScanCountViewCallback != null) {
            iBarcodeScanCountViewCallback.onError(this.failure);
        }
        return Unit.INSTANCE;
    }
}
