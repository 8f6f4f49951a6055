/*
 * Converts a captured CameraPreviewMode with GalleroComposeCameraViewKt.toSdk when run and applies
 * the converted mode to the camera view. create copies the view and mode into a new instance for
 * each run, and invoke builds and runs that copy at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.ui_v2.common.CameraPreviewMode;

import kotlin.jvm.functions.Function2;

public final class SetPreviewModeAction extends uc.i_2 implements Function2 {
    public final IGalleroCameraView $view;
    public final CameraPreviewMode mode;

    public SetPreviewModeAction(IGalleroCameraView iGalleroCameraView, CameraPreviewMode cameraPreviewMode, sc.d_2 continuation) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.mode = cameraPreviewMode;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new SetPreviewModeAction(this.$view, this.mode, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetPreviewModeAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The conversion runs inside the body on each run, so the view receives the toSdk result
        // and never the CameraPreviewMode value itself.
        $view.setPreviewMode(GalleroComposeCameraViewKt.toSdk(mode));
        return oc.p_2.a;
    }
}
