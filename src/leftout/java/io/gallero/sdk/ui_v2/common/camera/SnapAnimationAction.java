/*
 * Hands a captured flag to the camera view's isSnapAnimationEnabled when run. create copies the
 * view and flag into a fresh instance for each run, and invoke builds and runs that copy at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class SnapAnimationAction extends uc.i_2 implements Function2 {
    public final boolean $enabled;
    public final IGalleroCameraView $view;

    public SnapAnimationAction(IGalleroCameraView iGalleroCameraView, sc.d_2 continuation, boolean z) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.$enabled = z;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new SnapAnimationAction(this.$view, continuation, this.$enabled);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SnapAnimationAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // Although the method name reads like a query, it is called only to pass $enabled, and any
        // value it returns is not used.
        $view.isSnapAnimationEnabled(this.$enabled);
        return oc.p_2.a;
    }
}
