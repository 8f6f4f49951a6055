/*
 * Forwards one lock-min-focus-distance flag to a camera view as a coroutine body. Create copies
 * the captured view and flag into a fresh instance with a new continuation. Invoke runs that
 * instance's invokeSuspend, which makes a single lockMinFocusDistance call and returns without
 * suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class LockMinFocusDistanceCoroutine extends uc.i_2 implements Function2 {
    public final boolean $locked;
    public final IGalleroCameraView $view;

    public LockMinFocusDistanceCoroutine(IGalleroCameraView iGalleroCameraView, sc.d_2 continuation, boolean locked) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.$locked = locked;
    }

    /**
     * The constructor takes view, continuation, flag in that order, and create follows that order
     * when it rebuilds the instance.
     */
    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new LockMinFocusDistanceCoroutine(this.$view, continuation, this.$locked);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((LockMinFocusDistanceCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        this.$view.lockMinFocusDistance(this.$locked);
        return oc.p_2.a;
    }
}
