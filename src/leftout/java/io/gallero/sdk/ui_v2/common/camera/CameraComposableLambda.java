/*
 * Provides two shared two-argument functions that call no content function. Each reads its second
 * argument as an int, and when the low two bits equal 2 and the composer's y() is true, it calls
 * M(). In every other case it returns without doing anything.
 */
package io.gallero.sdk.ui_v2.common.camera;

import kotlin.jvm.functions.Function2;

import x0.l_2;

import x0.o_2;

public final class CameraComposableLambda implements Function2 {
    public static final CameraComposableLambda defaultContent = new CameraComposableLambda(0);
    public static final CameraComposableLambda altContent = new CameraComposableLambda(1);
    public final int kind;

    public CameraComposableLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 and every other kind run identical steps, so defaultContent and altContent behave
        // the same.
        switch (this.kind) {
            case 0:
                {
                    // The first argument is cast to l_2, and later to o_2 only inside the bit
                    // check, so a composer of another type fails only when that branch is reached.
                    l_2 composer = (l_2) obj;
                    // Skip the group when nothing changed and recomposition may be skipped
                    if ((((Number) obj2).intValue() & 3) == 2) {
                        o_2 composerImpl = (o_2) composer;
                        if (composerImpl.y()) {
                            composerImpl.M();
                        }
                    }
                    return oc.p_2.a;
                }
            default:
                {
                    l_2 composer2 = (l_2) obj;
                    // Example: flags 6 (binary 110) give 6 & 3 = 2, so y() is checked. Flags 7
                    // give 3, and the whole branch is skipped.
                    if ((((Number) obj2).intValue() & 3) == 2) {
                        o_2 composerImpl2 = (o_2) composer2;
                        if (composerImpl2.y()) {
                            composerImpl2.M();
                        }
                    }
                    return oc.p_2.a;
                }
        }
    }
}
