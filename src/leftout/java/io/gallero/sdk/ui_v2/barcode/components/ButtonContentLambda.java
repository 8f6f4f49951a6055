/*
 * Stores the arguments for one of three composables and replays them when invoked with a composer
 * and changed flags. The meaning of scope, mapping and extra depends on kind: invoke casts each
 * one to the type its branch expects and forwards it with onClick and the two flag ints. A
 * mismatch between kind and the stored objects shows up as a ClassCastException at invoke time,
 * not at construction.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewsKt;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping;
import io.gallero.sdk.ui_v2.common.BadgeStyle;
import io.gallero.sdk.ui_v2.common.BadgedButton;

import kotlin.jvm.functions.Function2;

import x0.T0_2;

// Composable content lambda; `kind` selects which composable it renders.
public final class ButtonContentLambda implements Function2 {

    public final int kind;
    public final Object scope;
    public final Object mapping;
    public final Cc.a_2 onClick;
    public final Object extra;
    public final int firstFlag;
    public final int secondFlag;

    /**
     * Fixes kind to 0 and stores onDismiss in extra; onClick comes before onDismiss here, while
     * the general constructor takes extra before onClick.
     */
    public ButtonContentLambda(J0.p_2 scope, BarcodeInfoMapping mapping, Cc.a_2 onClick,
            Cc.a_2 onDismiss, int first, int second) {
        this.kind = 0;
        this.scope = scope;
        this.mapping = mapping;
        this.onClick = onClick;
        this.extra = onDismiss;
        this.firstFlag = first;
        this.secondFlag = second;
    }

    /**
     * The caller chooses kind: 1 expects a BadgedButton and a T0_2 state, and any value other than
     * 0 or 1 expects a BadgeStyle scope with Q0.I_2 and V0.c_2 objects.
     */
    public ButtonContentLambda(Object scope, Object mapping, Object extra,
                      Cc.a_2 onClick, int firstFlag, int secondFlag, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.mapping = mapping;
        this.extra = extra;
        this.onClick = onClick;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                J0.p_2 scope = (J0.p_2) this.scope;
                BarcodeInfoMapping mapping = (BarcodeInfoMapping) this.mapping;
                Cc.a_2 onDismiss = (Cc.a_2) this.extra;
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return BarcodeInfoDialogKt.barcodeInfoError(scope, mapping, onClick, onDismiss, firstFlag, secondFlag, c, ch);
            }
            case 1: {
                J0.p_2 scope = (J0.p_2) this.scope;
                BadgedButton button = (BadgedButton) this.mapping;
                T0_2 state = (T0_2) this.extra;
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return BottomSheetToggleButtonKt.invokeBottomSheetToggleButton(scope, button, state, onClick, firstFlag, secondFlag, c, ch);
            }
            // Reached for every kind other than 0 and 1, for example 2.
            default: {
                BadgeStyle scope = (BadgeStyle) this.scope;
                Q0.I_2 density = (Q0.I_2) this.mapping;
                V0.c_2 palette = (V0.c_2) this.extra;
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return ArTrackingBarcodeViewsKt.renderFindAndPickStateBadge(scope, density, palette, onClick, firstFlag, secondFlag, c, ch);
            }
        }
    }
}
