/*
 * Passes an analyzer frame-rate limit to a camera view as a coroutine body. The view and the int
 * limit are captured at construction, and create copies them onto a new continuation. Invoke runs
 * the copy's invokeSuspend once, without suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

import kotlin.jvm.functions.Function2;

public final class SetAnalyzerFpsLimitCoroutine extends uc.i_2 implements Function2 {
    public final int $fpsLimit;
    public final IGalleroCameraView $view;

    /**
     * The limit is stored as given with no range check, so 0 or a negative number reaches
     * setAnalyzerFpsLimit unchanged.
     */
    public SetAnalyzerFpsLimitCoroutine(IGalleroCameraView iGalleroCameraView, int i, sc.d_2 continuation) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.$fpsLimit = i;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new SetAnalyzerFpsLimitCoroutine(this.$view, this.$fpsLimit, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((SetAnalyzerFpsLimitCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // For example, a limit of 15 on a GalleroCameraXView results in setAnalyzerFpsLimit(15).
        IGalleroCameraView iGalleroCameraView = this.$view;
        // Only a GalleroCameraXView takes the limit. Any other IGalleroCameraView ignores it
        // silently, with no error and no fallback.
        if (iGalleroCameraView instanceof GalleroCameraXView) {
            ((GalleroCameraXView) iGalleroCameraView).setAnalyzerFpsLimit(this.$fpsLimit);
        }
        return oc.p_2.a;
    }
}
