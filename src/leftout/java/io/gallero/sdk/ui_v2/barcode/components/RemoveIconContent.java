/*
 * Draws the baseline remove drawable, loaded through K7.f_2.o with the composer, in the stored
 * tint, unless the changed flags and composer allow skipping.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.common.UiResourceIds;

import kotlin.jvm.functions.Function2;

import x0.o_2;

public final class RemoveIconContent implements Function2 {

    public final long tint;

    public RemoveIconContent(long tint) {
        this.tint = tint;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        x0.l_2 c = (x0.l_2) composer;
        int ch = ((Number) changed).intValue();

        // Skip recomposition when nothing changed and the composer allows skipping.
        if ((ch & 3) == 2 && ((o_2) c).y()) {
            ((o_2) c).M();
            // Both branches return the same value, so callers cannot tell a skip from a draw.
            return oc.p_2.a;
        } else {
            r0.Q_2.a(K7.f_2.o(c, UiResourceIds.drawable.baseline_remove_24), null, null, tint, c, 48, 4);
            return oc.p_2.a;
        }
    }
}
