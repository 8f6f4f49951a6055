/*
 * Starts one Android ValueAnimator from inside a coroutine, so the start happens on whatever
 * thread the launching scope dispatches to. create rebuilds the lambda around the same animator
 * for each continuation, and invoke runs the body at once with Unit.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;

import android.animation.ValueAnimator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ValueAnimatorStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueAnimator animator;

    public ValueAnimatorStartCoroutine(ValueAnimator valueAnimator, Continuation continuation) {
        super(2, continuation);
        this.animator = valueAnimator;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ValueAnimatorStartCoroutine(this.animator, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((ValueAnimatorStartCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // ValueAnimator.start needs a thread with a Looper, so the launching scope must dispatch
        // to such a thread.
        this.animator.start();
        return Unit.INSTANCE;
    }
}
