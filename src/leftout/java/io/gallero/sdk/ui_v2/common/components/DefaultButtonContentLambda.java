/*
 * Renders default button content as a two-argument function that captures a configuration, text
 * style, colors, shape and enabled flag. Each call either calls M() on the first argument or draws
 * through GalleroButtonKt.DefaultButtonContent, returning p_2.a either way.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.ButtonConfiguration;

import V0.c_2;

import W0.f_2;

import kotlin.jvm.functions.Function2;

import oc.p_2;

import r1.F_2;

import x0.l_2;
import x0.o_2;

public final class DefaultButtonContentLambda implements Function2 {
    public final c_2 buttonColors;
    public final F_2 textStyle;
    public final ButtonConfiguration configuration;
    public final f_2 shape;
    public final boolean enabled;

    public DefaultButtonContentLambda(ButtonConfiguration configuration, F_2 textStyle, c_2 buttonColors, f_2 shape, boolean enabled) {
        this.configuration = configuration;
        this.textStyle = textStyle;
        this.buttonColors = buttonColors;
        this.shape = shape;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        l_2 composer = (l_2) first;
        o_2 composerImpl;
        // Only the low two bits of the second argument matter. For example, 10 & 3 == 2 leads to
        // the M() path if y() also returns true, while 1 & 3 == 1 always draws.
        if ((((Number) second).intValue() & 3) == 2 && (composerImpl = (o_2) composer).y()) {
            composerImpl.M();
        } else {
            boolean enabled = this.enabled;
            GalleroButtonKt.DefaultButtonContent(this.configuration, this.textStyle, this.buttonColors, this.shape, enabled, composer, 0);
        }
        return p_2.a;
    }
}
