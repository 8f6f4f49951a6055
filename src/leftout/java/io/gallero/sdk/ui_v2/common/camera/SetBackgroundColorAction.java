/*
 * Paints a FrameLayout's background with a captured color value when run, falling back to u_2.b
 * when that value is null. create copies the layout and color into a new instance for each run,
 * and invoke executes it immediately.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

import Q0.J_2;

import Q0.u_2;

public final class SetBackgroundColorAction extends uc.i_2 implements Function2 {
    public final FrameLayout $layout;
    public final u_2 backgroundColor;

    public SetBackgroundColorAction(FrameLayout frameLayout, u_2 colorValue, sc.d_2 continuation) {
        super(2, continuation);
        this.$layout = frameLayout;
        this.backgroundColor = colorValue;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new SetBackgroundColorAction(this.$layout, this.backgroundColor, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetBackgroundColorAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        u_2 colorValue = backgroundColor;
        // When backgroundColor is null, the static u_2.b goes through J_2.u. Otherwise the value's
        // field a does. Either way, the result of J_2.u is what setBackgroundColor receives.
        $layout.setBackgroundColor(J_2.u(colorValue == null ? u_2.b : colorValue.a));
        return oc.p_2.a;
    }
}
