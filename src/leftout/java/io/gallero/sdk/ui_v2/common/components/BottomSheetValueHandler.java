/*
 * Applies one argument to a bottom sheet through GalleroScaffoldKt, with the operation picked by
 * variant. Variants 0 and 1 cast the argument to BottomSheetValue and animate or snap the sheet to
 * it. Any other variant casts it to v_2 and passes it to applySemanticsAnchors.
 */
package io.gallero.sdk.ui_v2.common.components;

import Sc.c_2;

import kotlin.jvm.functions.Function1;

import p1.v_2;

public final class BottomSheetValueHandler implements Function1 {
    public final int variant;
    public final BottomSheetState bottomSheetState;
    public final c_2 scope;

    public BottomSheetValueHandler(BottomSheetState bottomSheetState, c_2 scope) {
        // This constructor fixes variant 2, and since only 0 and 1 are matched explicitly, it
        // always lands in the applySemanticsAnchors branch.
        this.variant = 2;
        this.bottomSheetState = bottomSheetState;
        this.scope = scope;
    }

    /**
     * Note the swapped parameter order compared with the constructor above; the caller picks the
     * variant here.
     */
    public BottomSheetValueHandler(c_2 scope, BottomSheetState bottomSheetState, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.bottomSheetState = bottomSheetState;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0:
                return GalleroScaffoldKt.animateBottomSheetTo(this.scope, this.bottomSheetState, (BottomSheetValue) value);
            case 1:
                return GalleroScaffoldKt.snapBottomSheetTo(this.scope, this.bottomSheetState, (BottomSheetValue) value);
            default:
                return GalleroScaffoldKt.applySemanticsAnchors(this.bottomSheetState, this.scope, (v_2) value);
        }
    }
}
