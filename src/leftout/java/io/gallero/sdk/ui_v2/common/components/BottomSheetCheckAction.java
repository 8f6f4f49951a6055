/*
 * Answers a yes/no question about a bottom sheet and boxes the answer as a Boolean. Variant 0 asks
 * GalleroScaffoldKt.confirmExpand and any other variant asks confirmCollapse, both with the same
 * sheet state and scope.
 */
package io.gallero.sdk.ui_v2.common.components;

import Cc.a_2;

import Nc.A_2;

public final class BottomSheetCheckAction implements a_2 {
    public final int variant;
    public final A_2 scope;
    public final BottomSheetState bottomSheetState;

    public BottomSheetCheckAction(BottomSheetState bottomSheetState, A_2 scope, int variant) {
        this.variant = variant;
        this.bottomSheetState = bottomSheetState;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Boolean.valueOf(GalleroScaffoldKt.confirmExpand(this.bottomSheetState, this.scope));
            default:
                return Boolean.valueOf(GalleroScaffoldKt.confirmCollapse(this.bottomSheetState, this.scope));
        }
    }
}
