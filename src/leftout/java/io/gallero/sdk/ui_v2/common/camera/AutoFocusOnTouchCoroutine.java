/*
 * Applies a single auto-focus-on-touch flag to a camera view when run as a coroutine body. The
 * flag and view are captured at construction, and create copies them into a fresh instance bound
 * to a new continuation. Invoke runs that copy's invokeSuspend once, which makes one setter call
 * and returns without suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class AutoFocusOnTouchCoroutine extends uc.i_2 implements Function2 {
    public final boolean $autoFocus;
    public final IGalleroCameraView $view;

    public AutoFocusOnTouchCoroutine(IGalleroCameraView iGalleroCameraView, sc.d_2 continuation, boolean autoFocus) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.$autoFocus = autoFocus;
    }

    /**
     * The constructor takes view, continuation, flag in that order, so create passes the new
     * continuation in the middle.
     */
    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new AutoFocusOnTouchCoroutine(this.$view, continuation, this.$autoFocus);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((AutoFocusOnTouchCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        this.$view.setAutoFocusOnTouch(this.$autoFocus);
        return oc.p_2.a;
    }
}
