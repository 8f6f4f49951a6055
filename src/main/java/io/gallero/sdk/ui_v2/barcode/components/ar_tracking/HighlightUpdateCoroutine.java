/*
 * Recomputes whether one barcode element should be highlighted, as a coroutine body that completes
 * in one step. The stored predicate is applied to the element's current BarcodeItem and the
 * Boolean it returns is written back with setShouldHighlight. create and invoke rebuild the lambda
 * with the same element and predicate for each continuation.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class HighlightUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BarcodeElement element;
    public final Function1 highlightPredicate;

    public HighlightUpdateCoroutine(BarcodeElement barcodeElement, Function1 highlightPredicate, Continuation continuation) {
        super(2, continuation);
        this.element = barcodeElement;
        this.highlightPredicate = highlightPredicate;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HighlightUpdateCoroutine(this.element, this.highlightPredicate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((HighlightUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BarcodeElement barcodeElement = this.element;
        // The predicate must return a non-null Boolean; anything else fails on the cast or on
        // unboxing.
        barcodeElement.setShouldHighlight(((Boolean) this.highlightPredicate.invoke(barcodeElement.getBarcodeItem())).booleanValue());
        return Unit.INSTANCE;
    }
}
