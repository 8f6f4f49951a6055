/*
 * Applies an orientation lock mode to a camera view as a coroutine body. The mode and view are
 * captured at construction, and create copies them onto a new continuation. Invoke runs the copy's
 * invokeSuspend, which picks one of three view calls by the mode's position and returns without
 * suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.ui_v2.common.OrientationLockMode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

public final class OrientationLockCoroutine extends uc.i_2 implements Function2 {
    public final OrientationLockMode $mode;
    public final IGalleroCameraView $view;

    public OrientationLockCoroutine(OrientationLockMode orientationLockMode, IGalleroCameraView iGalleroCameraView, sc.d_2 continuation) {
        super(2, continuation);
        this.$mode = orientationLockMode;
        this.$view = iGalleroCameraView;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new OrientationLockCoroutine(this.$mode, this.$view, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((OrientationLockCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // The choice goes by enum position: 0 calls unlockOrientation, 1 calls
        // lockToPortrait(true), and 2 calls lockToLandscape(true), so each run makes exactly one
        // view call.
        int iOrdinal = this.$mode.ordinal();
        IGalleroCameraView iGalleroCameraView = this.$view;
        if (iOrdinal == 0) {
            iGalleroCameraView.unlockOrientation();
        } else if (iOrdinal == 1) {
            iGalleroCameraView.lockToPortrait(true);
        } else {
            // A mode at position 3 or higher reaches the NoWhenBranchMatchedException.
            if (iOrdinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            iGalleroCameraView.lockToLandscape(true);
        }
        return oc.p_2.a;
    }
}
