/*
 * Runs one of three list cell callback helpers on the stored block and label when invoked with no
 * arguments: kind 0 runs edit, 1 runs minus, and any other value runs plus.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import kotlin.jvm.functions.Function1;

// List cell action; `kind` selects which callback helper is run with `block` and `label`.
public final class ListCellThunk implements Cc.a_2 {

    public final int kind;
    public final Function1 block;
    public final String label;

    public ListCellThunk(int kind, String label, Function1 block) {
        this.kind = kind;
        this.block = block;
        this.label = label;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return BarcodeListCellKt.invokeEditCallback(block, label);
            case 1: return BarcodeListCellKt.invokeMinusCallback(block, label);
            // Every kind besides 0 and 1 lands here, for example 2 or -1.
            default: return BarcodeListCellKt.invokePlusCallback(block, label);
        }
    }
}
