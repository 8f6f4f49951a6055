/*
 * Cancels every spring animation of each barcode element in a list, as a coroutine body that
 * completes in one step. The constructor and create keep the same list reference, so the elements
 * cancelled are those in the list when the body runs. An empty list or an element with no
 * animators leaves the loops doing nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;


import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BarcodeAnimatorsCancelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList elements;

    public BarcodeAnimatorsCancelCoroutine(ArrayList elements, Continuation continuation) {
        super(2, continuation);
        this.elements = elements;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Passes on the same list reference rather than a copy, so every instance made from this
        // one shares it.
        return new BarcodeAnimatorsCancelCoroutine(this.elements, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((BarcodeAnimatorsCancelCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // ArrayList's iterator fails fast, so the list must not change while this loop runs or
        // ConcurrentModificationException is thrown.
        Iterator elementIterator = this.elements.iterator();
        while (elementIterator.hasNext()) {
            // Each animator is cast to SpringAnimation, so an animator of any other type would
            // throw ClassCastException.
            Iterator animatorIterator = ((BarcodeElement) elementIterator.next()).getAnimators().iterator();
            while (animatorIterator.hasNext()) {
                ((androidx.dynamicanimation.animation.SpringAnimation) animatorIterator.next()).cancel();
            }
        }
        return Unit.INSTANCE;
    }
}
