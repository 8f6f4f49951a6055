package io.gallero.sdk.ui_v2.common.components;

import android.app.Activity;
import android.content.Context;

import io.gallero.sdk.ui_v2.common.OrientationLockMode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

/**
 * Applies the orientation lock mode to the hosting activity's requested screen orientation.
 */
public final class RequestedOrientationCoroutine extends uc.i_2 implements Function2 {
    public final Context $context;
    public final OrientationLockMode $mode;

    public RequestedOrientationCoroutine(Context context, OrientationLockMode orientationLockMode, sc.d_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.$mode = orientationLockMode;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new RequestedOrientationCoroutine(this.$context, this.$mode, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((RequestedOrientationCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int requestedOrientation;
        Activity activity;
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        Context context = this.$context;
        // Only an Activity context can change orientation. Any other context, including one that
        // wraps an activity, is not unwrapped here, so the mode is ignored.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity != null) {
            OrientationLockMode orientationLockMode = this.$mode;
            // ActivityInfo screen orientation values: 1 portrait, 0 landscape, 4 sensor
            switch (orientationLockMode) {
                case PORTRAIT:
                    requestedOrientation = 1;
                    break;
                case LANDSCAPE:
                    requestedOrientation = 0;
                    break;
                case NONE:
                    requestedOrientation = 4;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            activity.setRequestedOrientation(requestedOrientation);
        }
        return oc.p_2.a;
    }
}
