/*
 * Copies a ComposeCameraZoomRange into a new ZoomRange when run and sets it as the camera view's
 * physical zoom range. create builds a fresh instance with the same view and range for each run,
 * and invoke runs it at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.camera.ZoomRange;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class SetZoomRangeAction extends uc.i_2 implements Function2 {
    public final ComposeCameraZoomRange $range;
    public final IGalleroCameraView view;

    public SetZoomRangeAction(IGalleroCameraView iGalleroCameraView, ComposeCameraZoomRange composeCameraZoomRange, sc.d_2 continuation) {
        super(2, continuation);
        this.view = iGalleroCameraView;
        this.$range = composeCameraZoomRange;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new SetZoomRangeAction(this.view, this.$range, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetZoomRangeAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // Min and max are read in that order and passed through as given, with no clamping here.
        // For example, min 1.0 and max 5.0 become ZoomRange(1.0, 5.0).
        view.setPhysicalZoomRange(new ZoomRange(this.$range.getMinZoomRatio(), this.$range.getMaxZoomRatio()));
        return oc.p_2.a;
    }
}
