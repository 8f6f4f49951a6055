/*
 * Calls into GalleroAlertDialogKt with a dialog's modifier, dialog object, three actions and a
 * flag word captured at construction. Each invoke casts the first argument to l_2, unboxes the
 * second from an Integer and appends both after the stored values. Variant 0 uses
 * recomposeAlertDialog and any other variant uses recomposeAlertDialogVariant. The callee's result
 * is returned unchanged.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.GalleroAlertDialog;

import Cc.a_2;

import J0.p_2;

import kotlin.jvm.functions.Function2;

import x0.l_2;

public final class GalleroAlertDialogContentLambda implements Function2 {
    public final int variant;
    /**
     * Fixed at construction and passed next to, not merged with, the integer that arrives on each
     * call.
     */
    public final int changedFlags;
    public final a_2 firstAction;
    public final a_2 secondAction;
    public final a_2 thirdAction;
    public final GalleroAlertDialog dialog;
    public final p_2 modifier;

    public GalleroAlertDialogContentLambda(p_2 modifier, GalleroAlertDialog dialog, a_2 firstAction, a_2 secondAction, a_2 thirdAction, int changedFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.dialog = dialog;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0:
                {
                    l_2 composer = (l_2) first;
                    // The second argument must be an Integer: unlike the Number cast in the
                    // content lambdas, this cast throws for a Long or other boxed type, and
                    // unboxing null throws NullPointerException.
                    int intValue = ((Integer) second).intValue();
                    return GalleroAlertDialogKt.recomposeAlertDialog(this.modifier, this.dialog, this.firstAction, this.secondAction, this.thirdAction, this.changedFlags, composer, intValue);
                }
            default:
                {
                    l_2 composer2 = (l_2) first;
                    int intValue2 = ((Integer) second).intValue();
                    return GalleroAlertDialogKt.recomposeAlertDialogVariant(this.modifier, this.dialog, this.firstAction, this.secondAction, this.thirdAction, this.changedFlags, composer2, intValue2);
                }
        }
    }
}
