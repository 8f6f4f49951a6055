/*
 * Carries a suspended onPreFling_QWom1Mo call of the scaffold's nested-scroll connection across
 * suspension. invokeSuspend stores the incoming result and marks label. It then calls that method
 * again with a zero argument and this object as its continuation, and returns the method's result
 * directly.
 */
package io.gallero.sdk.ui_v2.common.components;

import sc.d_2;

import uc.c_2;

public final class PreFlingContinuation extends c_2 {
    public int label;
    public final GalleroScaffoldKt$ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection$1 connection;
    public long velocity;
    public Object result;

    public PreFlingContinuation(GalleroScaffoldKt$ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection$1 connection, d_2 continuation) {
        super(continuation);
        this.connection = connection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended fling.
        this.label |= Integer.MIN_VALUE;
        return this.connection.onPreFling_QWom1Mo(0L, this);
    }
}
