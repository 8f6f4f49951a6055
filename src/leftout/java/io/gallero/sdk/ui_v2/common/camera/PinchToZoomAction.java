/*
 * Turns pinch-to-zoom on the camera view on or off when run, according to the flag captured at
 * construction. create makes a fresh copy with the same view and flag for each run, and invoke
 * builds that copy and runs its body straight away.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function2;

public final class PinchToZoomAction extends uc.i_2 implements Function2 {
    public final boolean $enabled;
    public final IGalleroCameraView $it;

    /**
     * The argument order is view, continuation, flag, and create passes them in that same order.
     * Swapping them would not compile, but the boolean stays fixed for the instance's lifetime.
     */
    public PinchToZoomAction(IGalleroCameraView iGalleroCameraView, sc.d_2 continuation, boolean z) {
        super(2, continuation);
        this.$it = iGalleroCameraView;
        this.$enabled = z;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new PinchToZoomAction(this.$it, continuation, this.$enabled);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PinchToZoomAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        $it.usePinchToZoom(this.$enabled);
        return oc.p_2.a;
    }
}
