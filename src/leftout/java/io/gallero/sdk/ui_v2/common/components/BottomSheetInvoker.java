/*
 * Defers a bottom-sheet recomposition call as a two-argument function. It stores a long, two ints
 * and a kind selector, and each invoke forwards them, with the composer and the unboxed change
 * flags, to either the handle or the row recompose function.
 */
package io.gallero.sdk.ui_v2.common.components;

import kotlin.jvm.functions.Function2;

public final class BottomSheetInvoker implements Function2 {
    public final int kind;
    public final long param;
    public final int first;
    public final int second;

    public BottomSheetInvoker(long param, int first, int second, int kind) {
        this.kind = kind;
        this.param = param;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        int i = this.kind;
        long j = this.param;
        int i2 = this.first;
        int i3 = this.second;
        // Kind 0 selects the handle, and every other kind, such as 1, selects the row.
        switch (i) {
            case 0:
                return GalleroModalBottomSheetDialogKt.recomposeBottomSheetHandle(j, i2, i3, (x0.l_2) composer, ((Integer) changed).intValue());
            default:
                return GalleroModalBottomSheetDialogKt.recomposeBottomSheetRow(j, i2, i3, (x0.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
