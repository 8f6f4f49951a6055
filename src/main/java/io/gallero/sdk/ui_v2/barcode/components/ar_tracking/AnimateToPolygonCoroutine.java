/*
 * Runs GalleroBarcodesArOverlayKt.animateToPolygon for one barcode element and polygon helper as a
 * coroutine body. create copies both captured values into a fresh instance bound to the new
 * continuation. invoke builds that instance and runs invokeSuspend at once with Unit. The body has
 * no suspension point, so it finishes in a single step.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;


import io.gallero.sdk.util.view.PolygonViewHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AnimateToPolygonCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BarcodeElement element;
    public final PolygonViewHelper polygonHelper;

    public AnimateToPolygonCoroutine(BarcodeElement barcodeElement, PolygonViewHelper polygonViewHelper, Continuation continuation) {
        super(2, continuation);
        this.element = barcodeElement;
        this.polygonHelper = polygonViewHelper;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A new instance per continuation is needed because a SuspendLambda holds its own
        // continuation state.
        return new AnimateToPolygonCoroutine(this.element, this.polygonHelper, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((AnimateToPolygonCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure result, so the animation is never started after a
        // failure.
        ResultKt.throwOnFailure(result);
        GalleroBarcodesArOverlayKt.animateToPolygon(this.element, this.polygonHelper);
        return Unit.INSTANCE;
    }
}
