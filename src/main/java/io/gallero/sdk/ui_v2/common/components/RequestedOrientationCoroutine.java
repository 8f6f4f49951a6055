/*
 * Applies an orientation lock mode to the hosting Activity's requested screen orientation, as a
 * coroutine body. The context and mode are captured at construction, and create copies them onto a
 * new continuation. Invoke runs the copy's invokeSuspend once, which maps the mode to an
 * orientation constant and sets it without suspending.
 */
package io.gallero.sdk.ui_v2.common.components;

import android.app.Activity;
import android.content.Context;

import io.gallero.sdk.ui_v2.common.OrientationLockMode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

public final class RequestedOrientationCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final OrientationLockMode $mode;

    public RequestedOrientationCoroutine(Context context, OrientationLockMode orientationLockMode, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$mode = orientationLockMode;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RequestedOrientationCoroutine(this.$context, this.$mode, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((RequestedOrientationCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int requestedOrientation;
        Activity activity;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows the exception if the incoming result is a failure, so a failed
        // resume never reaches the orientation change.
        kotlin.ResultKt.throwOnFailure(result);
        Context context = this.$context;
        // Only an Activity context has a requested orientation to set, so any other context, such
        // as an application context, or a null one makes the run a no-op.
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
        return kotlin.Unit.INSTANCE;
    }
}
