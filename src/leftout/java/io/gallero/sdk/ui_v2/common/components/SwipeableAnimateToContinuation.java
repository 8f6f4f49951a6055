/*
 * Carries state for a suspended SwipeableV2State.animateTo call. Resuming stores the result, marks
 * labelBits and re-enters animateTo with null, 0.0f and this object, so that call can continue.
 */
package io.gallero.sdk.ui_v2.common.components;

public final class SwipeableAnimateToContinuation extends uc.c_2 {
    public Object result;
    public int labelBits;
    public final SwipeableV2State this$0;

    public SwipeableAnimateToContinuation(SwipeableV2State v2State, sc.d_2 continuation) {
        super(continuation);
        this.this$0 = v2State;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as being resumed
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.animateTo(null, 0.0f, this);
    }
}
