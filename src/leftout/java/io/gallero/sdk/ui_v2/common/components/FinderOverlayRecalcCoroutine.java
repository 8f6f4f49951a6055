/*
 * Connects a finder math object to an overlay state when run as a coroutine body. Its
 * invokeSuspend installs a recalculate delegate built around the captured state and returns
 * without suspending. Create copies the math object and state onto a new continuation, and invoke
 * runs that copy.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui.camera.FinderCoreMath;

import kotlin.jvm.functions.Function2;

public final class FinderOverlayRecalcCoroutine extends uc.i_2 implements Function2 {
    public final FinderCoreMath $math;
    public final x0.V_2 $overlayState;

    public FinderOverlayRecalcCoroutine(FinderCoreMath finderCoreMath, x0.V_2 overlayState, sc.d_2 continuation) {
        super(2, continuation);
        this.$math = finderCoreMath;
        this.$overlayState = overlayState;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new FinderOverlayRecalcCoroutine(this.$math, this.$overlayState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((FinderOverlayRecalcCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // Only the delegate is installed; this run does not call recalculate itself.
        this.$math.setOnRecalculateDelegate(new GalleroFinderOverlayKt$GalleroFinderOverlay$3$1$1$1(this.$overlayState));
        return oc.p_2.a;
    }
}
