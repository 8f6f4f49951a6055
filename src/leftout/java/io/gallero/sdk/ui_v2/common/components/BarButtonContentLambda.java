/*
 * Renders bar-button content as a two-argument function that captures a configuration, text style,
 * colors, shape and the enabled and highlighted flags. Each invoke either calls M() on the first
 * argument or draws through GalleroButtonKt.BarButtonContent, and returns p_2.a in both cases.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.BarButtonConfiguration;

import V0.c_2;

import W0.f_2;

import kotlin.jvm.functions.Function2;

import oc.p_2;

import r1.F_2;

import x0.l_2;
import x0.o_2;

public final class BarButtonContentLambda implements Function2 {
    public final c_2 buttonColors;
    public final F_2 textStyle;
    public final BarButtonConfiguration configuration;
    public final f_2 shape;
    public final boolean enabled;
    public final boolean highlighted;

    public BarButtonContentLambda(BarButtonConfiguration configuration, F_2 textStyle, c_2 buttonColors, f_2 shape, boolean enabled, boolean highlighted) {
        this.configuration = configuration;
        this.textStyle = textStyle;
        this.buttonColors = buttonColors;
        this.shape = shape;
        this.enabled = enabled;
        this.highlighted = highlighted;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        l_2 composer = (l_2) first;
        o_2 composerImpl;
        // The second argument is read as a Number and only its low two bits are tested, and y() is
        // consulted only when they equal 2; for example 6 & 3 == 2 can take the M() path, while 7
        // & 3 == 3 always draws.
        if ((((Number) second).intValue() & 3) == 2 && (composerImpl = (o_2) composer).y()) {
            composerImpl.M();
        } else {
            GalleroButtonKt.BarButtonContent(this.configuration, this.textStyle, this.buttonColors, this.shape, this.enabled, this.highlighted, composer, 0, 0);
        }
        return p_2.a;
    }
}
