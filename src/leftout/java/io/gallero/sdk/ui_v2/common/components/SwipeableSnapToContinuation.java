/*
 * Carries state for a suspended SwipeableV2State.snapTo call. Resuming stores the result, marks
 * labelBits and re-enters snapTo with null and this object as its continuation.
 */
package io.gallero.sdk.ui_v2.common.components;

public final class SwipeableSnapToContinuation extends uc.c_2 {
    public Object unused;
    public Object result;
    public int labelBits;
    public final SwipeableV2State this$0;

    public SwipeableSnapToContinuation(SwipeableV2State v2State, sc.d_2 continuation) {
        super(continuation);
        this.this$0 = v2State;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as being resumed
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.snapTo(null, this);
    }
}
