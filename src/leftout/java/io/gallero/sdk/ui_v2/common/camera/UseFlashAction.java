/*
 * Passes a captured boolean to the camera view's useFlash when run. create copies the view and
 * flag into a fresh instance for each run, and invoke builds and runs that copy at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class UseFlashAction extends uc.i_2 implements Function2 {
    public final IGalleroCameraView $view;
    public final boolean enabled;

    /**
     * create copies this.enabled, so the flag is fixed per instance. A different flash setting
     * needs a new UseFlashAction built with that value.
     */
    public UseFlashAction(IGalleroCameraView iGalleroCameraView, sc.d_2 continuation, boolean z) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.enabled = z;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new UseFlashAction(this.$view, continuation, this.enabled);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UseFlashAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        $view.useFlash(enabled);
        return oc.p_2.a;
    }
}
