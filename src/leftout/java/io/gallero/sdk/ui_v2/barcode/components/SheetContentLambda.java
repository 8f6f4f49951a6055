/*
 * Holds the arguments for either a list cell placeholder or an AR tracking placeholder. When
 * invoked as a two-argument body, it forwards them with the composer and changed flags. The single
 * constructor takes kind last and does not check that content matches it.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import android.os.Parcelable;

import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewsKt;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;

import kotlin.jvm.functions.Function2;

// Composable content lambda; `kind` 0 renders a list cell, otherwise an AR tracking view.
public final class SheetContentLambda implements Function2 {

    public final int kind;
    public final J0.p_2 scope;
    /**
     * Must be a SheetContent when kind is 0 and a BarcodeItemConfiguration otherwise; the
     * Parcelable type lets one field hold either, and a mismatch fails with ClassCastException in
     * invoke.
     */
    public final Parcelable content;
    public final boolean visible;
    public final int firstFlag;
    public final int secondFlag;

    public SheetContentLambda(J0.p_2 scope, Parcelable content, boolean visible,
                      int firstFlag, int secondFlag, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.content = content;
        this.visible = visible;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                SheetContent content = (SheetContent) this.content;
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return BarcodeListCellKt.placeholderCellContent(scope, content, visible, firstFlag, secondFlag, c, ch);
            }
            // Taken for every kind except 0.
            default: {
                BarcodeItemConfiguration content = (BarcodeItemConfiguration) this.content;
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return ArTrackingBarcodeViewsKt.renderArTrackingPlaceholder(scope, content, visible, firstFlag, secondFlag, c, ch);
            }
        }
    }
}
