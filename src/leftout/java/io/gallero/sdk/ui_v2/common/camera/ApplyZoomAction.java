/*
 * Sets the camera view's physical zoom to the target value's zoom factor when run, but only if the
 * first ZoomCameraValue reports that it should be applied. create copies the captured values into
 * a new instance for each run, and invoke builds that copy and runs its body at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class ApplyZoomAction extends uc.i_2 implements Function2 {
    public final ZoomCameraValue $targetValue;
    public final ZoomCameraValue $this_observePhysicalZoomChanges;
    public final IGalleroCameraView view;

    public ApplyZoomAction(ZoomCameraValue zoomCameraValue, IGalleroCameraView iGalleroCameraView, ZoomCameraValue zoomCameraValue2, sc.d_2 continuation) {
        super(2, continuation);
        this.$this_observePhysicalZoomChanges = zoomCameraValue;
        this.view = iGalleroCameraView;
        this.$targetValue = zoomCameraValue2;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new ApplyZoomAction(this.$this_observePhysicalZoomChanges, this.view, this.$targetValue, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ApplyZoomAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The flag is read from $this_observePhysicalZoomChanges, not from $targetValue, so the
        // two objects can differ. When getApplyValue is false, the view is left as it is and the
        // body still returns the same value.
        if (this.$this_observePhysicalZoomChanges.getApplyValue())
            view.setPhysicalZoom($targetValue.getZoomFactor());
        return oc.p_2.a;
    }
}
