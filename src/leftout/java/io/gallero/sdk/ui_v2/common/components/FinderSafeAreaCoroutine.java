/*
 * Pushes configured safe-area insets into a finder math object and recomputes it, as a coroutine
 * body. The math object, the $this_with value, the finder configuration and a layout direction are
 * captured at construction, and create copies all four onto a new continuation. Invoke runs the
 * copy's invokeSuspend once, without suspending.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.b_2;

import io.gallero.sdk.ui.camera.FinderCoreMath;

import kotlin.jvm.functions.Function2;

public final class FinderSafeAreaCoroutine extends uc.i_2 implements Function2 {
    public final FinderCoreMath $math;
    public final b_2 $this_with;
    public final IFinderConfiguration $uiConfiguration;
    public final D1.l_2 $layoutDirection;

    public FinderSafeAreaCoroutine(FinderCoreMath finderCoreMath, b_2 density, IFinderConfiguration iFinderConfiguration, D1.l_2 layoutDirection, sc.d_2 continuation) {
        super(2, continuation);
        this.$math = finderCoreMath;
        this.$this_with = density;
        this.$uiConfiguration = iFinderConfiguration;
        this.$layoutDirection = layoutDirection;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new FinderSafeAreaCoroutine(this.$math, this.$this_with, this.$uiConfiguration, this.$layoutDirection, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((FinderSafeAreaCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // Four insets are read from getSafeAreaInsets: the first and third through accessors that
        // take the layout direction, the second and fourth without it. Each passes through W and
        // an (int) cast that drops any fraction, so 12.7 would become 12, before V1.b_2.b combines
        // them in that order.
        V1.b_2 safeAreaInsets = V1.b_2.b((int) this.$this_with.W(this.$uiConfiguration.getSafeAreaInsets().b(this.$layoutDirection)), (int) this.$this_with.W(this.$uiConfiguration.getSafeAreaInsets().d()), (int) this.$this_with.W(this.$uiConfiguration.getSafeAreaInsets().a(this.$layoutDirection)), (int) this.$this_with.W(this.$uiConfiguration.getSafeAreaInsets().c()));
        FinderCoreMath finderCoreMath = this.$math;
        // The insets are set before recalculate so the recomputation sees the new values.
        finderCoreMath.setSafeAreaInsets(safeAreaInsets);
        finderCoreMath.recalculate();
        return oc.p_2.a;
    }
}
