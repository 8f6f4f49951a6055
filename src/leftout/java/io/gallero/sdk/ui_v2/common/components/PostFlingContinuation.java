/*
 * Carries a suspended onPostFling_RZ2iAVY call of the scaffold's nested-scroll connection across
 * suspension. invokeSuspend stores the incoming result and marks label. It then calls that method
 * again with two zero arguments, passing this object as its continuation, and returns what it
 * returns.
 */
package io.gallero.sdk.ui_v2.common.components;

import sc.d_2;

import uc.c_2;

public final class PostFlingContinuation extends c_2 {
    public int label;
    public final GalleroScaffoldKt$ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection$1 connection;
    public long velocity;
    public Object result;

    public PostFlingContinuation(GalleroScaffoldKt$ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection$1 connection, d_2 continuation) {
        super(continuation);
        this.connection = connection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended fling.
        this.label |= Integer.MIN_VALUE;
        return this.connection.onPostFling_RZ2iAVY(0L, 0L, this);
    }
}
