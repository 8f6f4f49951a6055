/*
 * Wraps another two-argument function and forwards the composer to it. When the incoming int's low
 * two bits equal 2 and the composer's y() is true, it calls M() instead of the wrapped function.
 * Kinds 0 to 3 and all other kinds run the same code.
 */
package io.gallero.sdk.ui_v2.common.camera;

import kotlin.jvm.functions.Function2;

import x0.l_2;

import x0.o_2;

public final class ComposableWrapper implements Function2 {
    public final int kind;
    public final Function2 function;

    public ComposableWrapper(Function2 function2, int i) {
        this.kind = i;
        this.function = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                {
                    l_2 composer = (l_2) obj;
                    o_2 composerImpl;
                    // Because && short-circuits, the cast to o_2 and y() happen only when the bits
                    // match. With flags 2 and y() false, the wrapped function still runs. Flags 1
                    // give 1 & 3 = 1, so it runs directly.
                    if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (o_2) composer).y()) {
                        composerImpl.M();
                    } else {
                        // The wrapped function always receives 0, not the incoming flags.
                        function.invoke(composer, 0);
                    }
                    return oc.p_2.a;
                }
            default:
                {
                    l_2 composer2 = (l_2) obj;
                    o_2 composerImpl2;
                    if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl2 = (o_2) composer2).y()) {
                        composerImpl2.M();
                    } else {
                        function.invoke(composer2, 0);
                    }
                    return oc.p_2.a;
                }
        }
    }
}
