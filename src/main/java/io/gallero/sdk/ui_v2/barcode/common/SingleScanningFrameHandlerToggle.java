/*
 * A Kotlin SuspendLambda that switches the single-scanning view model's frame handler on or off.
 * invoke boxes the boolean, builds a new instance through create with the given continuation, runs
 * invokeSuspend on it with Unit, and returns Unit. The body has no suspension point, so the
 * handler change has already happened when invoke returns. A null handler from getFrameHandler()
 * leaves everything unchanged.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler;

import kotlin.jvm.functions.Function2;


public final class SingleScanningFrameHandlerToggle extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SingleScanningUseCaseViewModel viewModel;
    /**
     * create writes this field on the new instance only; the instance on which invoke is called
     * keeps its own value.
     */
    public boolean enabled;

    public SingleScanningFrameHandlerToggle(SingleScanningUseCaseViewModel singleScanningUseCaseViewModel, Continuation continuation) {
        // The 2 is the arity passed to SuspendLambda, matching the two invoke parameters: the
        // boolean and the continuation.
        super(2, continuation);
        this.viewModel = singleScanningUseCaseViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SingleScanningFrameHandlerToggle singleScanningFrameHandlerToggle = new SingleScanningFrameHandlerToggle(this.viewModel, continuation);
        singleScanningFrameHandlerToggle.enabled = ((Boolean) obj).booleanValue();
        return singleScanningFrameHandlerToggle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SingleScanningFrameHandlerToggle singleScanningFrameHandlerToggle = (SingleScanningFrameHandlerToggle) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is ignored, and invoke always returns Unit.INSTANCE.
        singleScanningFrameHandlerToggle.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when obj is a failed kotlin.Result; the Unit passed by invoke
        // goes straight through.
        ResultKt.throwOnFailure(obj);
        // The flag is read after ResultKt.throwOnFailure(obj) has been called on the incoming result.
        boolean z = this.enabled;
        BarcodeScannerFrameHandler frameHandler = this.viewModel.getFrameHandler();
        if (frameHandler != null) {
            frameHandler.setEnabled(z);
        }
        return Unit.INSTANCE;
    }
}
