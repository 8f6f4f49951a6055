/*
 * Runs a wrapped action only when the disabled flag is false. Variant 0 leaves the check to
 * GalleroButtonKt.invokeClickUnlessDisabled and returns its result. Other variants test the flag
 * inline and return p_2.a whether or not the action ran.
 */
package io.gallero.sdk.ui_v2.common.components;

import Cc.a_2;

import oc.p_2;

public final class ConditionalAction implements a_2 {
    public final int variant;
    public final boolean disabled;
    public final a_2 action;

    public ConditionalAction(boolean disabled, a_2 action, int variant) {
        this.variant = variant;
        this.disabled = disabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GalleroButtonKt.invokeClickUnlessDisabled(this.disabled, this.action);
            default:
                if (!this.disabled) {
                    this.action.invoke();
                }
                return p_2.a;
        }
    }
}
