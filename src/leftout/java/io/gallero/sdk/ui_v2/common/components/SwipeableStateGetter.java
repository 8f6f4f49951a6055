/*
 * Provides one of four derived values of a SwipeableV2State as a no-argument function, chosen by
 * the kind fixed at construction.
 */
package io.gallero.sdk.ui_v2.common.components;

public final class SwipeableStateGetter implements Cc.a_2 {
    public final int kind;
    public final SwipeableV2State state;

    public SwipeableStateGetter(SwipeableV2State swipeableV2State, int i) {
        this.kind = i;
        this.state = swipeableV2State;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives the target value, 1 the closest value and 2 the progress; any other kind,
        // such as 3 or -1, gives the max offset. Each call goes to the static method again, and
        // nothing is cached here.
        switch (this.kind) {
            case 0:
                return SwipeableV2State.calculateTargetValue(this.state);
            case 1:
                return SwipeableV2State.calculateClosestValue(this.state);
            case 2:
                return SwipeableV2State.calculateProgress(this.state);
            default:
                return SwipeableV2State.calculateMaxOffset(this.state);
        }
    }
}
