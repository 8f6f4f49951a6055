package io.gallero.sdk.ui_v2.common.components;

import x0.l_2;
import x0.o_2;

import kotlin.jvm.functions.Function2;

import oc.p_2;

/**
 * Five shared instances, one per variant. All branches of invoke behave the same, so the variant
 * only tells the instances apart.
 */
public final class ComposeSingletons implements Function2 {
    public static final ComposeSingletons ZERO = new ComposeSingletons(0);
    public static final ComposeSingletons ONE = new ComposeSingletons(1);
    public static final ComposeSingletons TWO = new ComposeSingletons(2);
    public static final ComposeSingletons THREE = new ComposeSingletons(3);
    public static final ComposeSingletons FOUR = new ComposeSingletons(4);
    public final int variant;

    public ComposeSingletons(int variant) {
        this.variant = variant;
    }

    // Empty content: only skips the group when the composer allows skipping.
    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0:
                {
                    l_2 composer = (l_2) first;
                    // Only the low two bits of the second argument are tested. When they equal 2
                    // and y() returns true, M() is called; otherwise nothing happens. Every branch
                    // returns unit.
                    if ((((Number) second).intValue() & 3) == 2) {
                        o_2 composerImpl = (o_2) composer;
                        if (composerImpl.y()) {
                            composerImpl.M();
                        }
                    }
                    return p_2.a;
                }
            case 1:
                {
                    l_2 composer2 = (l_2) first;
                    if ((((Number) second).intValue() & 3) == 2) {
                        o_2 composerImpl2 = (o_2) composer2;
                        if (composerImpl2.y()) {
                            composerImpl2.M();
                        }
                    }
                    return p_2.a;
                }
            case 2:
                {
                    l_2 composer3 = (l_2) first;
                    if ((((Number) second).intValue() & 3) == 2) {
                        o_2 composerImpl3 = (o_2) composer3;
                        if (composerImpl3.y()) {
                            composerImpl3.M();
                        }
                    }
                    return p_2.a;
                }
            case 3:
                {
                    l_2 composer4 = (l_2) first;
                    if ((((Number) second).intValue() & 3) == 2) {
                        o_2 composerImpl4 = (o_2) composer4;
                        if (composerImpl4.y()) {
                            composerImpl4.M();
                        }
                    }
                    return p_2.a;
                }
            default:
                {
                    l_2 composer5 = (l_2) first;
                    if ((((Number) second).intValue() & 3) == 2) {
                        o_2 composerImpl5 = (o_2) composer5;
                        if (composerImpl5.y()) {
                            composerImpl5.M();
                        }
                    }
                    return p_2.a;
                }
        }
    }
}
