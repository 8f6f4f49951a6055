/*
 * Feeds a measured layout size into a finder math object and recomputes it, as a coroutine body.
 * The math object and size holder are captured at construction, and create copies them onto a new
 * continuation. Invoke runs the copy's invokeSuspend, which does not suspend.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui.camera.FinderCoreMath;

import kotlin.jvm.functions.Function2;

public final class FinderSizeUpdateCoroutine extends uc.i_2 implements Function2 {
    public final FinderCoreMath $math;
    public final i0.t_2 $size;

    public FinderSizeUpdateCoroutine(FinderCoreMath finderCoreMath, i0.t_2 size, sc.d_2 continuation) {
        super(2, continuation);
        this.$math = finderCoreMath;
        this.$size = size;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new FinderSizeUpdateCoroutine(this.$math, this.$size, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((FinderSizeUpdateCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // The size holder is cast to i0.u_2, so any other implementation throws ClassCastException
        // here; both height and width are read from its b field.
        i0.u_2 size = (i0.u_2) this.$size;
        FinderCoreMath finderCoreMath = this.$math;
        finderCoreMath.setMeasuredHeight(D1.a_2.g(size.b));
        finderCoreMath.setMeasuredWidth(D1.a_2.h(size.b));
        // Recalculate runs after both dimensions are set, so it never pairs a new height with an
        // old width.
        finderCoreMath.recalculate();
        return oc.p_2.a;
    }
}
