/*
 * Suspend lambda that adds the keep-screen-on flag to the captured activity's window and returns
 * Unit without ever suspending. create copies the activity into a fresh instance for each run, and
 * invoke chains create then invokeSuspend.
 */
package io.gallero.sdk.ui_v2.common.utils;

import android.app.Activity;
import android.view.Window;

import continuation.Continuation;

import coroutine.CoroutineScope;

import coroutineimpl.SuspendLambda;

import intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import lang.Unit;

public final class KeepScreenOnLambda extends SuspendLambda implements Function2 {
    public final Activity $activity;

    public KeepScreenOnLambda(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        KeepScreenOnLambda keepScreenOn = new KeepScreenOnLambda(this.$activity, continuation);
        return keepScreenOn;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but create ignores it; only the continuation is used.
        return ((KeepScreenOnLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(obj);
        Activity activity = this.$activity;
        Window window = activity.getWindow();
        // getWindow can return null when the activity has no window yet, in which case the flag is
        // silently not set.
        if (window != null) {
            // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            window.addFlags(128);
        }
        return Unit.INSTANCE;
    }
}
