/*
 * Forwards a call to GalleroAlertDialogKt with a modifier, two button configurations, two d_2
 * values, a color and two flag words, all fixed at construction. invoke casts the first argument
 * to l_2 and unboxes the second from an Integer. Variant 0 calls recomposeDialogButtons and every
 * other variant calls recomposeDialogButtonsVariant, each getting the stored values first and the
 * two call arguments last. Whatever the callee returns is returned as is.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.ButtonConfiguration;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import Cc.d_2;

import J0.p_2;

import kotlin.jvm.functions.Function2;

import x0.l_2;

public final class GalleroAlertDialogLambda implements Function2 {
    public final int variant;
    public final p_2 modifier;
    public final ButtonConfiguration firstButton;
    public final ButtonConfiguration secondButton;
    public final d_2 firstContent;
    public final d_2 secondContent;
    public final GalleroColor color;
    /**
     * changedFlags and defaultFlags never change after construction, so every invoke passes the
     * same pair whatever the per-call integer holds.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public GalleroAlertDialogLambda(p_2 modifier, ButtonConfiguration firstButton, ButtonConfiguration secondButton, d_2 firstContent, d_2 secondContent, GalleroColor color, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.color = color;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0:
                {
                    l_2 composer = (l_2) first;
                    // The cast is to Integer rather than Number, so a second argument of any other
                    // boxed type throws ClassCastException, and null throws NullPointerException.
                    int intValue = ((Integer) second).intValue();
                    return GalleroAlertDialogKt.recomposeDialogButtons(this.modifier, this.firstButton, this.secondButton, this.firstContent, this.secondContent, this.color, this.changedFlags, this.defaultFlags, composer, intValue);
                }
            default:
                {
                    l_2 composer2 = (l_2) first;
                    int intValue2 = ((Integer) second).intValue();
                    return GalleroAlertDialogKt.recomposeDialogButtonsVariant(this.modifier, this.firstButton, this.secondButton, this.firstContent, this.secondContent, this.color, this.changedFlags, this.defaultFlags, composer2, intValue2);
                }
        }
    }
}
