/*
 * Reads the current TakePictureActionListener from a state holder when run and invokes it, doing
 * nothing when the holder's value is null. TakePictureLauncher creates one of these as the handler
 * for its take-picture action stream.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import kotlin.jvm.functions.Function2;

import x0.V_2;

public final class TakePictureInvoker extends uc.i_2 implements Function2 {
    public final V_2 takePictureState;

    public TakePictureInvoker(V_2 stateHolder, sc.d_2 continuation) {
        super(2, continuation);
        this.takePictureState = stateHolder;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new TakePictureInvoker(this.takePictureState, continuation);
    }

    @Override
    public final Object invoke(Object takePictureClickAction, Object continuation) {
        return ((TakePictureInvoker) create(takePictureClickAction, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The listener is read from the holder on every run, not at construction, so whichever
        // listener the holder contains at that moment is the one called.
        TakePictureActionListener takePictureActionListener = (TakePictureActionListener) takePictureState.getValue();
        if (takePictureActionListener != null) {
            takePictureActionListener.invoke();
        }
        return oc.p_2.a;
    }
}
