/*
 * Coroutine body that tells the view's callback about a license error: invoke builds a fresh
 * instance through create and runs invokeSuspend, which calls onLicenseError on the view's
 * barcodeScannerViewInterface and completes with Unit, carrying no failure data.
 */
package io.gallero.sdk.barcode.ui;

import coroutine.CoroutineScope;

import android.support.v4.media.session.e_2;

import intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import core.Unit;

import continuation.Continuation;

import lambda.SuspendLambda;

public final class BarcodeScanCountLicenseErrorContinuation extends SuspendLambda implements Function2 {
    public final BarcodeScanAndCountView view;

    public BarcodeScanCountLicenseErrorContinuation(BarcodeScanAndCountView barcodeScanAndCountView, Continuation continuation) {
        this.view = barcodeScanAndCountView;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not used, and the new instance shares the same view reference.
        return new BarcodeScanCountLicenseErrorContinuation(this.view, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((BarcodeScanCountLicenseErrorContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The callback is read at run time, so whichever callback is set then receives the call;
        // when it is null, nothing is reported and the body still completes.
        IBarcodeScanCountViewCallback iBarcodeScanCountViewCallback = this.view.barcodeScannerViewInterface;
        if (iBarcodeScanCountViewCallback != null) {
            iBarcodeScanCountViewCallback.onLicenseError();
        }
        return Unit.INSTANCE;
    }
}
