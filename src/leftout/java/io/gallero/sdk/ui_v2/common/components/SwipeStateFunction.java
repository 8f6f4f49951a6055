/*
 * Applies one argument to a SwipeableV2State along one of two routes chosen by variant. Variant 0
 * casts it to b_2 for GalleroScaffoldKt.setSwipeDensity. Any other value unboxes it as a Float and
 * calls SwipeableV2State.applyOffset. The callee's result is returned.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.b_2;

import kotlin.jvm.functions.Function1;

public final class SwipeStateFunction implements Function1 {
    public final int variant;
    public final SwipeableV2State state;

    public SwipeStateFunction(SwipeableV2State state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0:
                return GalleroScaffoldKt.setSwipeDensity(this.state, (b_2) value);
            default:
                return SwipeableV2State.applyOffset(this.state, ((Float) value).floatValue());
        }
    }
}
