/*
 * Captures a button's full argument set and passes it, unchanged, to GalleroButtonKt on each call.
 * The first argument is cast to l_2 before the variant is examined, so a wrong type throws before
 * any branch is chosen. Variant 0 then calls recomposeButton and any other variant calls
 * recomposeButtonVariant. The second argument is unboxed from an Integer and passed last, after
 * the stored values, and the callee's result is returned.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.BackgroundStyle;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import Cc.a_2;

import J0.p_2;

import i0.Q_2;

import kotlin.jvm.functions.Function2;

import x0.l_2;

public final class GalleroButtonLambda implements Function2 {
    public final int variant;
    public final p_2 modifier;
    public final BackgroundStyle backgroundStyle;
    public final String text;
    public final String contentDescription;
    public final GalleroColor color;
    public final boolean enabled;
    /**
     * Only handed on to the callee; this class never invokes it itself.
     */
    public final a_2 onClick;
    public final boolean selected;
    public final boolean outlined;
    public final Q_2 shape;
    public final Function2 content;
    /**
     * The three flag words are passed in constructor order, changedFlags, then changedFlags1, then
     * defaultFlags; swapping any two at construction changes what the callee receives without any
     * error.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;

    /**
     * The constructor takes fifteen parameters and only stores them, with no checks, so a null
     * text, color or content is carried through to the callee as is.
     */
    public GalleroButtonLambda(p_2 modifier, BackgroundStyle backgroundStyle, String text, String contentDescription, GalleroColor color, boolean enabled, a_2 onClick, boolean selected, boolean outlined, Q_2 shape, Function2 content, int changedFlags, int changedFlags1, int defaultFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.backgroundStyle = backgroundStyle;
        this.text = text;
        this.contentDescription = contentDescription;
        this.color = color;
        this.enabled = enabled;
        this.onClick = onClick;
        this.selected = selected;
        this.outlined = outlined;
        this.shape = shape;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int variant = this.variant;
        l_2 composer = (l_2) first;
        switch (variant) {
            case 0:
                {
                    int intValue = ((Integer) second).intValue();
                    return GalleroButtonKt.recomposeButton(this.modifier, this.backgroundStyle, this.text, this.contentDescription, this.color, this.enabled, this.onClick, this.selected, this.outlined, this.shape, this.content, this.changedFlags, this.changedFlags1, this.defaultFlags, composer, intValue);
                }
            default:
                {
                    int intValue2 = ((Integer) second).intValue();
                    return GalleroButtonKt.recomposeButtonVariant(this.modifier, this.backgroundStyle, this.text, this.contentDescription, this.color, this.enabled, this.onClick, this.selected, this.outlined, this.shape, this.content, this.changedFlags, this.changedFlags1, this.defaultFlags, composer, intValue2);
                }
        }
    }
}
