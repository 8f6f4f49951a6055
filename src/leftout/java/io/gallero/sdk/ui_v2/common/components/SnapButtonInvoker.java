/*
 * Captures the ten styling values of a snap button so a draw callback can run later. Each invoke
 * forwards them, together with the draw scope cast to S0.d_2, to
 * GalleroSnapButtonKt.drawSnapProgressArc and returns its result.
 */
package io.gallero.sdk.ui_v2.common.components;

import d0.F_2;

import kotlin.jvm.functions.Function1;

import x0.T0_2;

public final class SnapButtonInvoker implements Function1 {
    public final long secondaryColor;
    public final float width;
    public final float height;
    public final long color;
    public final float elevation;
    public final T0_2 contentColor;
    public final boolean enabled;
    public final T0_2 borderColor;
    public final boolean hasBorder;
    public final float scale;

    /**
     * The color and border parameters arrive typed as F_2 but are stored in T0_2 fields. The
     * constructor's parameter order differs from the field declaration order, and secondaryColor
     * comes last in both the constructor and the draw call.
     */
    public SnapButtonInvoker(float width, float height, long color, float elevation, F_2 contentColor, boolean enabled, F_2 borderColor, boolean hasBorder, float scale, long secondaryColor) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.elevation = elevation;
        this.contentColor = contentColor;
        this.enabled = enabled;
        this.borderColor = borderColor;
        this.hasBorder = hasBorder;
        this.scale = scale;
        this.secondaryColor = secondaryColor;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object drawScope) {
        return GalleroSnapButtonKt.drawSnapProgressArc(this.width, this.height, this.color, this.elevation, this.contentColor, this.enabled, this.borderColor, this.hasBorder, this.scale, this.secondaryColor, (S0.d_2) drawScope);
    }
}
