/*
 * Starts the camera preview when run if the captured flag is true, and stops it if the flag is
 * false. create copies the flag and view into a new instance for each run, and invoke builds and
 * runs that copy at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class TogglePreviewAction extends uc.i_2 implements Function2 {
    public final boolean $visible;
    public final IGalleroCameraView view;

    public TogglePreviewAction(IGalleroCameraView iGalleroCameraView, sc.d_2 continuation, boolean z) {
        super(2, continuation);
        this.$visible = z;
        this.view = iGalleroCameraView;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        boolean z = this.$visible;
        TogglePreviewAction togglePreviewAction = new TogglePreviewAction(this.view, continuation, z);
        return togglePreviewAction;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TogglePreviewAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // Exactly one of startPreview or stopPreview is called on each run. Running twice with the
        // same flag calls the same method twice, because the view's current state is not checked
        // here.
        if (this.$visible)
            view.startPreview();
        else
            view.stopPreview();
        return oc.p_2.a;
    }
}
