/*
 * Draws the bottom sheet toggle icon in the foreground color of the stored BadgedButton when
 * invoked as a two-argument body, unless the changed flags and composer allow skipping.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.common.BarcodeResourceIds;
import io.gallero.sdk.ui_v2.common.BadgedButton;

import kotlin.jvm.functions.Function2;

import x0.o_2;

public final class ToggleIconContent implements Function2 {

    public final BadgedButton badgedButton;

    public ToggleIconContent(BadgedButton badgedButton) {
        this.badgedButton = badgedButton;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        x0.l_2 c = (x0.l_2) composer;
        int ch = ((Number) changed).intValue();

        // Skip recomposition when nothing changed and the composer allows skipping.
        if ((ch & 3) == 2 && ((o_2) c).y()) {
            ((o_2) c).M();
        } else {
            // The color is read from badgedButton on every draw rather than stored, so each draw
            // uses whatever getForegroundColor returns at that moment.
            r0.Q_2.a(K7.f_2.o(c, BarcodeResourceIds.drawable.ic_bottom_sheet_toggle_icon), null, null, badgedButton.getForegroundColor().colorOrPalette_WaAFU9c(c, 0), c, 48, 4);
        }
        return oc.p_2.a;
    }
}
