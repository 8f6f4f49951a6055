/*
 * Moves a SwipeableV2State toward a target as a suspending two-argument lambda that receives a
 * drag scope. create builds a fresh instance bound to the given continuation and stores the
 * receiver as scope. invoke builds such an instance and runs its body once.
 */
package io.gallero.sdk.ui_v2.common.components;

import android.support.v4.media.session.e_2;

import g0.m_2;

import kotlin.jvm.functions.Function2;

import oc.p_2;

import sc.d_2;

import tc.a_2;

import uc.i_2;

public final class SwipeAnimationLambda extends i_2 implements Function2 {
    public Object scope;
    public final Float offset;
    public final SwipeableV2State state;
    public final Object target;

    public SwipeAnimationLambda(SwipeableV2State state, Object target, Float offset, d_2 continuation) {
        super(2, continuation);
        this.state = state;
        this.target = target;
        this.offset = offset;
    }

    @Override
    public final d_2 create(Object receiver, d_2 continuation) {
        SwipeAnimationLambda swipeAnimationLambda = new SwipeAnimationLambda(this.state, this.target, this.offset, continuation);
        swipeAnimationLambda.scope = receiver;
        return swipeAnimationLambda;
    }

    @Override
    public final Object invoke(Object dragScope, Object continuation) {
        SwipeAnimationLambda swipeAnimationLambda = (SwipeAnimationLambda) create(dragScope, (d_2) continuation);
        p_2 unit = p_2.a;
        // invoke returns p_2.a itself and discards the value invokeSuspend returns.
        swipeAnimationLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.l(result);
        m_2 dragScope = (m_2) this.scope;
        // The target is recorded before the drag, so it is already on the state when dragScope.a
        // runs; for example, an offset of 300f with requireOffset() at 120f drags by 180f, and a
        // smaller requested offset gives a negative amount.
        this.state.setAnimationTarget(this.target);
        // Drag by the remaining distance between the current offset and the requested one.
        dragScope.a(this.offset - this.state.requireOffset());
        return p_2.a;
    }
}
