/*
 * Binds a RoundButton, a T0_2 value, a one-argument callback and a flag word, then forwards them
 * with the call arguments to one of three GalleroCameraActionBarKt functions. Variant 0 goes to
 * cameraModuleButton and variant 1 goes to flashButton. Any other value goes to zoomButton. Each
 * branch casts the first argument to l_2, unboxes the second from an Integer and returns the
 * callee's result.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.RoundButton;

import x0.T0_2;
import x0.l_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GalleroCameraActionLambda implements Function2 {
    public final int variant;
    public final int changedFlags;
    public final T0_2 state;
    public final RoundButton button;
    public final Function1 callback;

    public GalleroCameraActionLambda(RoundButton button, T0_2 state, Function1 callback, int changedFlags, int variant) {
        this.variant = variant;
        this.button = button;
        this.state = state;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Because default catches everything except 0 and 1, variants 2, 7 and -1 all produce the
        // zoomButton call.
        switch (this.variant) {
            case 0:
                {
                    l_2 composer = (l_2) first;
                    int intValue = ((Integer) second).intValue();
                    return GalleroCameraActionBarKt.cameraModuleButton(this.button, this.state, this.callback, this.changedFlags, composer, intValue);
                }
            case 1:
                {
                    l_2 composer2 = (l_2) first;
                    int intValue2 = ((Integer) second).intValue();
                    return GalleroCameraActionBarKt.flashButton(this.button, this.state, this.callback, this.changedFlags, composer2, intValue2);
                }
            default:
                {
                    l_2 composer3 = (l_2) first;
                    int intValue3 = ((Integer) second).intValue();
                    return GalleroCameraActionBarKt.zoomButton(this.button, this.state, this.callback, this.changedFlags, composer3, intValue3);
                }
        }
    }
}
