/*
 * Produces a float offset from a stored threshold, a b_2 value and a float, computed by
 * GalleroScaffoldKt. Variant 0 calls fixedThresholdOffset and any other variant calls
 * fractionalThresholdOffset. The primitive result is boxed as a Float on return.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.b_2;

import kotlin.jvm.functions.Function2;

public final class ScaffoldOffsetFunction implements Function2 {
    public final int variant;
    public final float threshold;

    public ScaffoldOffsetFunction(float threshold, int variant) {
        this.variant = variant;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        float thresholdOffset;
        int variant = this.variant;
        b_2 density = (b_2) first;
        // The second argument must be a Float: a Double or Integer fails this cast, and null fails
        // the unboxing.
        float floatValue = ((Float) second).floatValue();
        switch (variant) {
            case 0:
                thresholdOffset = GalleroScaffoldKt.fixedThresholdOffset(this.threshold, density, floatValue);
                break;
            default:
                thresholdOffset = GalleroScaffoldKt.fractionalThresholdOffset(this.threshold, density, floatValue);
                break;
        }
        return Float.valueOf(thresholdOffset);
    }
}
