/*
 * Passes a captured CameraLiveScannerResolution to the camera view when run, but only when that
 * view is a GalleroCameraXView. create copies the view and resolution into a new instance for each
 * run, and invoke builds that copy and runs its body at once. It returns the same value whether or
 * not the setter was called.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.CameraLiveScannerResolution;
import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

import kotlin.jvm.functions.Function2;

public final class SetLiveScannerResolutionAction extends uc.i_2 implements Function2 {
    public final IGalleroCameraView $view;
    public final CameraLiveScannerResolution resolution;

    /**
     * Both values are stored as given. A null view fails the instanceof check and is skipped
     * rather than throwing, while a null resolution is passed on to the setter unchanged.
     */
    public SetLiveScannerResolutionAction(IGalleroCameraView iGalleroCameraView, CameraLiveScannerResolution cameraLiveScannerResolution, sc.d_2 continuation) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.resolution = cameraLiveScannerResolution;
    }

    @Override
    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new SetLiveScannerResolutionAction(this.$view, this.resolution, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetLiveScannerResolutionAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // Only a GalleroCameraXView takes a live scanner resolution. For any other
        // IGalleroCameraView the request is dropped without error and the body still completes.
        if (this.$view instanceof GalleroCameraXView) {
            ((GalleroCameraXView) $view).setLiveScannerResolution(resolution);
        }
        return oc.p_2.a;
    }
}
