/*
 * Sets a barcode element's polygon style inside a coroutine by asking a style provider function
 * for it. The provider gets the stored base style and the element's current BarcodeItem. Its
 * result, cast to BarcodePolygonStyle, replaces the element's style. create and invoke rebuild the
 * lambda with the same three captured values for each continuation and run the body in one step.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;


import io.gallero.sdk.barcode.BarcodeItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ApplyPolygonStyleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BarcodeElement barcodeElement;
    public final Function2 styleProvider;
    public final BarcodePolygonStyle style;

    public ApplyPolygonStyleCoroutine(Function2 styleProvider, BarcodePolygonStyle barcodePolygonStyle, BarcodeElement barcodeElement, Continuation continuation) {
        super(2, continuation);
        this.styleProvider = styleProvider;
        this.style = barcodePolygonStyle;
        this.barcodeElement = barcodeElement;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Constructor parameter order is provider, style, element, not the order the fields are
        // declared in.
        return new ApplyPolygonStyleCoroutine(this.styleProvider, this.style, this.barcodeElement, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyPolygonStyleCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BarcodeElement barcodeElement = this.barcodeElement;
        BarcodeItem barcodeItem = barcodeElement.getBarcodeItem();
        // The item is read when the body runs, not at construction, so the provider sees the
        // element's item at that moment; a provider that returns another type makes the cast throw
        // ClassCastException.
        barcodeElement.setPolygonStyle((BarcodePolygonStyle) this.styleProvider.invoke(this.style, barcodeItem));
        return Unit.INSTANCE;
    }
}
