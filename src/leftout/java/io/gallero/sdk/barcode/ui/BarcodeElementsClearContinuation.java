/*
 * Coroutine body that tears down a list of barcode polygon elements in a single step: invoke
 * builds a fresh instance through create and runs invokeSuspend on it, which walks the list, sets
 * each element's view to null and calls a on every animator the element holds, then completes with
 * Unit.
 */
package io.gallero.sdk.barcode.ui;

import coroutine.CoroutineScope;

import android.support.v4.media.session.e_2;

import androidx.dynamicanimation.animation.l_2;

import intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;

import core.Unit;

import continuation.Continuation;

import lambda.SuspendLambda;

public final class BarcodeElementsClearContinuation extends SuspendLambda implements Function2 {
    /**
     * Stored by reference, so every instance made through create shares this one list with the
     * instance that made it.
     */
    public final ArrayList elements;

    public BarcodeElementsClearContinuation(ArrayList arrayList, Continuation continuation) {
        this.elements = arrayList;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BarcodeElementsClearContinuation(this.elements, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((BarcodeElementsClearContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // Detach every element from its view and stop its animations.
        ArrayList elements = this.elements;
        // The size is read once before the loop, so elements appended during the walk are not
        // visited.
        int size = elements.size();
        int i = 0;
        while (i < size) {
            BarcodePolygonsView.BarcodeElement barcodeElement = (BarcodePolygonsView.BarcodeElement) elements.get(i);
            i++;
            barcodeElement.setView(null);
            Iterator<l_2> animators = barcodeElement.getAnimators().iterator();
            while (animators.hasNext()) {
                ((l_2) animators.next()).a();
            }
        }
        // The body returns Unit and never the suspended marker, so it completes on its first run.
        return Unit.INSTANCE;
    }
}
