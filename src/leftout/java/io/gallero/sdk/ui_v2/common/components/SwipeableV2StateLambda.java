/*
 * A three-argument suspend lambda with two variants chosen by classId. invoke builds a fresh
 * instance that carries the scope from the first argument and the float offset from the second
 * argument, then runs its body at once. invokeSuspend launches a child coroutine in that scope.
 * Variant 0 runs SwipeableSettleValue on a SwipeableV2State, and any other classId runs
 * SwipeOffsetLambda on a SwipeState.
 */
package io.gallero.sdk.ui_v2.common.components;

import continuation.Continuation;
import coroutine.CoroutineBuilders;
import coroutine.CoroutineScope;
import coroutineimpl.SuspendLambda;
import functions.Function3;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import swipe.SwipeOffsetLambda;
import swipe.SwipeState;

public final class SwipeableV2StateLambda extends SuspendLambda implements Function3 {
    public CoroutineScope scope;
    public float offset;
    public final int classId;
    public final Object $prevSlot;

    public SwipeableV2StateLambda(Object prevSlot, Continuation completion, int classId) {
        super(3, completion);
        this.classId = classId;
        this.$prevSlot = prevSlot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Variant 0 casts $prevSlot to SwipeableV2State and any other id casts it to SwipeState,
        // so a mismatched captured object throws ClassCastException here.
        switch (this.classId) {
            case 0:
                float f = ((Number) obj2).floatValue();
                // A new instance per call keeps scope and offset of separate calls out of shared
                // fields; obj3 becomes its completion.
                SwipeableV2StateLambda swipeableV2State_trackDownPositionOffset_1 = new SwipeableV2StateLambda((SwipeableV2State) this.$prevSlot, (Continuation) obj3, 0);
                swipeableV2State_trackDownPositionOffset_1.scope = (CoroutineScope) obj;
                swipeableV2State_trackDownPositionOffset_1.offset = f;
                Unit unit = Unit.INSTANCE;
                // The body never suspends, so its return value is dropped and Unit is returned
                // directly.
                swipeableV2State_trackDownPositionOffset_1.invokeSuspend(unit);
                return unit;
            default:
                float f2 = ((Number) obj2).floatValue();
                SwipeableV2StateLambda lambda = new SwipeableV2StateLambda((SwipeState) this.$prevSlot, (Continuation) obj3, 1);
                lambda.scope = (CoroutineScope) obj;
                lambda.offset = f2;
                Unit result = Unit.INSTANCE;
                lambda.invokeSuspend(result);
                return result;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                android.support.v4.media.session.e_2.l(obj);
                CoroutineScope coroutineScope = this.scope;
                float f = this.offset;
                // launch returns immediately; the settle work runs as a child of the caller's
                // scope, so this lambda finishes without waiting for it.
                CoroutineBuilders.launch(coroutineScope, null, new SwipeableSettleValue((SwipeableV2State) this.$prevSlot, f, null), 3);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                android.support.v4.media.session.e_2.l(obj);
                // Argument order differs from variant 0: offset comes first, state second.
                CoroutineBuilders.launch(this.scope, null, new SwipeOffsetLambda(this.offset, (SwipeState) this.$prevSlot, null), 3);
                return Unit.INSTANCE;
        }
    }
}
