/*
 * Pushes finder sizing rules from the configuration into a finder math object and recomputes it,
 * as a coroutine body. Preferred max width and height, required aspect ratios and preview insets
 * are read fresh on every run and set on the math object one after another, and a single
 * recalculate follows. Create copies the four captured values onto a new continuation, and invoke
 * runs the copy once without suspending.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.b_2;

import io.gallero.sdk.ui.camera.FinderCoreMath;

import kotlin.jvm.functions.Function2;

public final class FinderTargetSizeCoroutine extends uc.i_2 implements Function2 {
    public final FinderCoreMath $math;
    public final b_2 $this_with;
    public final IFinderConfiguration $uiConfiguration;
    public final D1.l_2 $layoutDirection;

    public FinderTargetSizeCoroutine(FinderCoreMath finderCoreMath, b_2 density, IFinderConfiguration iFinderConfiguration, D1.l_2 layoutDirection, sc.d_2 continuation) {
        super(2, continuation);
        this.$math = finderCoreMath;
        this.$this_with = density;
        this.$uiConfiguration = iFinderConfiguration;
        this.$layoutDirection = layoutDirection;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new FinderTargetSizeCoroutine(this.$math, this.$this_with, this.$uiConfiguration, this.$layoutDirection, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((FinderTargetSizeCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int maxHeight;
        int maxWidth;
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        D1.e_2 preferredMaxWidth_lTKBWiU = this.$uiConfiguration.getPreferredMaxWidth_lTKBWiU();
        b_2 density = this.$this_with;
        // -1 when no preferred size is configured
        if (preferredMaxWidth_lTKBWiU != null) {
            // A configured value passes through W and an (int) cast that drops any fraction; for
            // example, 240.6 would become 240.
            maxWidth = (int) density.W(preferredMaxWidth_lTKBWiU.a);
        } else {
            maxWidth = -1;
        }
        this.$math.setTargetMaxWidth(maxWidth);
        FinderCoreMath finderCoreMath = this.$math;
        D1.e_2 preferredMaxHeight_lTKBWiU = this.$uiConfiguration.getPreferredMaxHeight_lTKBWiU();
        if (preferredMaxHeight_lTKBWiU != null) {
            maxHeight = (int) density.W(preferredMaxHeight_lTKBWiU.a);
        } else {
            maxHeight = -1;
        }
        finderCoreMath.setTargetMaxHeight(maxHeight);
        // The configured aspect ratio goes through e6.c_2.o before it reaches
        // setRequiredAspectRatiosInternal.
        this.$math.setRequiredAspectRatiosInternal(e6.c_2.o(this.$uiConfiguration.getAspectRatio()));
        // Preview insets follow the same pattern as the safe-area insets: the first and third
        // accessors take the layout direction, each value goes through W and an (int) cast, and
        // V1.b_2.b combines them in that order.
        this.$math.setFinderInsets(V1.b_2.b((int) density.W(this.$uiConfiguration.getPreviewInsets().b(this.$layoutDirection)), (int) density.W(this.$uiConfiguration.getPreviewInsets().d()), (int) density.W(this.$uiConfiguration.getPreviewInsets().a(this.$layoutDirection)), (int) density.W(this.$uiConfiguration.getPreviewInsets().c())));
        // Recalculate comes last so it sees all four updates together.
        this.$math.recalculate();
        return oc.p_2.a;
    }
}
