/*
 * Supplies five shared composable-content functions, one static instance for each variant 0 to 4.
 * Every variant runs the same body, which draws nothing and at most calls skipToGroupEnd on the
 * composer. The objects hold only their final variant.
 */
package io.gallero.sdk.ui_v2.common.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ComposeSingletons implements Function2 {
    /**
     * Built once when the class loads; new ComposeSingletons(n) with the same n behaves the same
     * but is a distinct object, so an identity comparison with these constants would fail.
     */
    public static final ComposeSingletons ZERO = new ComposeSingletons(0);
    public static final ComposeSingletons ONE = new ComposeSingletons(1);
    public static final ComposeSingletons TWO = new ComposeSingletons(2);
    public static final ComposeSingletons THREE = new ComposeSingletons(3);
    public static final ComposeSingletons FOUR = new ComposeSingletons(4);
    /**
     * Only selects a branch of the switch. Since all branches are identical, its value never
     * changes behaviour.
     */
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
                    Composer composer = (Composer) first;
                    // Only the low two bits of the second argument are tested. When they equal 2
                    // and getSkipping() returns true, skipToGroupEnd() is called; otherwise nothing happens. Every branch
                    // returns unit.
                    if ((((Number) second).intValue() & 3) == 2) {
                        Composer composerImpl = (Composer) composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer2 = (Composer) first;
                    // For example, a second argument of 6 gives 6 & 3 == 2, so getSkipping() is
                    // consulted; 5 & 3 == 1 returns at once without calling the composer.
                    if ((((Number) second).intValue() & 3) == 2) {
                        Composer composerImpl2 = (Composer) composer2;
                        if (composerImpl2.getSkipping()) {
                            composerImpl2.skipToGroupEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer3 = (Composer) first;
                    // second is cast to Number, so any boxed numeric type is accepted, while null
                    // throws NullPointerException on intValue().
                    if ((((Number) second).intValue() & 3) == 2) {
                        Composer composerImpl3 = (Composer) composer3;
                        if (composerImpl3.getSkipping()) {
                            composerImpl3.skipToGroupEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer4 = (Composer) first;
                    if ((((Number) second).intValue() & 3) == 2) {
                        Composer composerImpl4 = (Composer) composer4;
                        if (composerImpl4.getSkipping()) {
                            composerImpl4.skipToGroupEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Variant 4 and any value outside 0 to 3 land here, and the result matches the other
            // cases exactly.
            default:
                {
                    Composer composer5 = (Composer) first;
                    if ((((Number) second).intValue() & 3) == 2) {
                        Composer composerImpl5 = (Composer) composer5;
                        if (composerImpl5.getSkipping()) {
                            composerImpl5.skipToGroupEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
