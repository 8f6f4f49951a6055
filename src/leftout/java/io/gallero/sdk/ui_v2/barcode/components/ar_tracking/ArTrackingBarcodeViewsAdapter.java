/*
 * Wraps one of two layout measure functions as a three-argument function of measure scope,
 * measurable and constraints, and keeps the I_2 receiver to pass through. invoke casts its
 * arguments to the Compose layout types and forwards them with the receiver, returning the measure
 * function's result unchanged.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;

import Q0.I_2;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import kotlin.jvm.functions.Function3;

public final class ArTrackingBarcodeViewsAdapter implements Function3 {
    // Selects which of the two layouts this lambda measures.
    public final int variant;
    public final I_2 receiver;

    public ArTrackingBarcodeViewsAdapter(I_2 receiver, int variant) {
        this.variant = variant;
        this.receiver = receiver;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object measurableArg, Object constraintsArg) {
        int selected = this.variant;
        MeasureScope measureScope = (MeasureScope) scopeArg;
        Measurable measurable = (Measurable) measurableArg;
        Constraints constraints = (Constraints) constraintsArg;
        // Only 0 selects measureLayout; every other value, not just 1, goes to
        // measureAlternateLayout.
        switch (selected) {
            case 0:
                return ArTrackingBarcodeViewsKt.measureLayout(this.receiver, measureScope, measurable, constraints);
            default:
                return ArTrackingBarcodeViewsKt.measureAlternateLayout(this.receiver, measureScope, measurable, constraints);
        }
    }
}
