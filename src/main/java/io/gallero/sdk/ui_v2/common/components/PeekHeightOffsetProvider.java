/*
 * Returns, on each call, the bottom sheet's current offset plus a fixed peek offset, boxed as a
 * Float. For example, an offset of 400f with peekOffset 56f gives 456f. The offset is read fresh
 * every time, so results follow the sheet.
 */
package io.gallero.sdk.ui_v2.common.components;

import kotlin.jvm.functions.Function0;

public final class PeekHeightOffsetProvider implements Function0 {
    public final float peekOffset;
    public final BottomSheetScaffoldState scaffoldState;

    public PeekHeightOffsetProvider(BottomSheetScaffoldState scaffoldState, float peekOffset) {
        this.scaffoldState = scaffoldState;
        this.peekOffset = peekOffset;
    }

    @Override
    public final Object invoke() {
        return Float.valueOf(this.scaffoldState.getBottomSheetState().requireOffset() + this.peekOffset);
    }
}
