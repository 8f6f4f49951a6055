/*
 * Captures the arguments for one of two barcode info skeleton composables. When invoked as a
 * two-argument body, it forwards them unchanged and in the same order, with the composer and
 * changed flags. kind 0 selects barcodeInfoSkeletonFromLambda and any other value selects
 * barcodeInfoSkeleton.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.common.ButtonConfiguration;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import kotlin.jvm.functions.Function2;

// Composable content lambda; `kind` selects which of the two skeleton composables it renders.
public final class ButtonStyleLambda implements Function2 {

    public final int kind;
    public final J0.p_2 scope;
    public final ButtonConfiguration config;
    public final ButtonConfiguration secondaryConfig;
    public final Cc.d_2 leadingColors;
    public final Cc.d_2 trailingColors;
    public final GalleroColor color;
    public final boolean enabled;
    public final int padding;
    public final int elevation;

    /**
     * kind is the last parameter; all other arguments are stored as given, and none are checked
     * here.
     */
    public ButtonStyleLambda(J0.p_2 scope, ButtonConfiguration config,
            ButtonConfiguration secondaryConfig, Cc.d_2 leadingColors,
            Cc.d_2 trailingColors, GalleroColor color, boolean enabled,
            int padding, int elevation, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.config = config;
        this.secondaryConfig = secondaryConfig;
        this.leadingColors = leadingColors;
        this.trailingColors = trailingColors;
        this.color = color;
        this.enabled = enabled;
        this.padding = padding;
        this.elevation = elevation;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                x0.l_2 c = (x0.l_2) composer;
                // changed is cast to Integer and unboxed, so it must be a non-null Integer.
                int ch = (Integer) changed;
                return BarcodeInfoDialogKt.barcodeInfoSkeletonFromLambda(scope, config, secondaryConfig, leadingColors, trailingColors, color, enabled, padding, elevation, c, ch);
            }
            // Both branches share one argument list, so adding a field means updating both calls.
            default: {
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return BarcodeInfoDialogKt.barcodeInfoSkeleton(scope, config, secondaryConfig, leadingColors, trailingColors, color, enabled, padding, elevation, c, ch);
            }
        }
    }
}
