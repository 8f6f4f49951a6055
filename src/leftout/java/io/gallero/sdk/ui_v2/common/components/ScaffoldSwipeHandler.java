/*
 * Hands a k_2 argument to GalleroScaffoldKt.updateSwipeAnchors together with a swipe state, a set
 * of possible values, an anchor-change handler and an anchor calculator. Everything except the
 * argument is fixed at construction, and the callee's result is returned.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.k_2;

import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScaffoldSwipeHandler implements Function1 {
    public final AnchorChangeHandler anchorChangeHandler;
    public final Function2 anchorCalculator;
    public final SwipeableV2State state;
    /**
     * Held by reference as passed in, so changes made to this set after construction are seen by
     * later invocations.
     */
    public final Set possibleValues;

    public ScaffoldSwipeHandler(SwipeableV2State state, Set possibleValues, AnchorChangeHandler anchorChangeHandler, Function2 anchorCalculator) {
        this.state = state;
        this.possibleValues = possibleValues;
        this.anchorChangeHandler = anchorChangeHandler;
        this.anchorCalculator = anchorCalculator;
    }

    @Override
    public final Object invoke(Object value) {
        Function2 anchorCalculator = this.anchorCalculator;
        return GalleroScaffoldKt.updateSwipeAnchors(this.state, this.possibleValues, this.anchorChangeHandler, anchorCalculator, (k_2) value);
    }
}
