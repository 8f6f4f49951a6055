/*
 * Computes the padding handed to a sheet scaffold's content callback, then invokes that content
 * with it. When collapsed, the bottom value is the room left after the sheet shape's corner size.
 * When expanded, the end value is the measured sheet height. The top value is the top inset when
 * applyTopInset is set, and the first value is always zero.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.b_2;

import j1.i0_2;

import kotlin.jvm.functions.Function2;

import x0.U0_2;

public final class BottomSpacingLambda implements Function2 {
  public final boolean isExpanded;
  public final float availableHeight;
  public final Cc.d_2 content;
  public final boolean applyTopInset;
  public final l0.a_2 sheetShape;
  /**
   * May be null; then the corner size is derived from a 0 by 0 size, and the expanded end padding
   * falls back to zero.
   */
  public final g1.P_2 sheetSize;
  public final int topInsetPx;

  public BottomSpacingLambda(boolean isExpanded, float availableHeight, Cc.d_2 content, boolean applyTopInset, l0.a_2 sheetShape, g1.P_2 sheetSize, int topInsetPx) {
    this.isExpanded = isExpanded;
    this.availableHeight = availableHeight;
    this.content = content;
    this.applyTopInset = applyTopInset;
    this.sheetShape = sheetShape;
    this.sheetSize = sheetSize;
    this.topInsetPx = topInsetPx;
  }

  @Override
  public final Object invoke(
      Object arg0, Object arg1) {
    x0.Composer composer = (x0.Composer) arg0;
    x0.ComposerImpl composerImpl;
    // Bits 0 and 1 equal to 2, together with y(), mean no padding is computed and the content is
    // not invoked; only M() runs.
    if ((((Number) arg1).intValue() & 3) == 2 && (composerImpl = (x0.ComposerImpl) composer).y()) {
      composerImpl.M();
    } else {
      x0.ComposerImpl groupComposer = (x0.ComposerImpl) composer;
      groupComposer.R(-1984574148);
      g1.P_2 sheetSize = this.sheetSize;
      boolean isExpanded = this.isExpanded;
      float bottomPadding;
      if (isExpanded) {
        bottomPadding = 0;
      } else {
        U0_2 localDensity = i0_2.f;
        // The corner size is computed from a size built from sheetSize.b and then sheetSize.a, and
        // converted through N of the current density.
        float cornerSize = ((b_2) groupComposer.k(localDensity))
            .N(this.sheetShape.b.a(U7.e_2.a(sheetSize != null ? sheetSize.b : 0.0F, sheetSize != null ? sheetSize.a : 0.0F), (b_2) groupComposer.k(localDensity)));
        // Clamped at zero. For example, availableHeight 40 with a corner of 56 gives max(-16, 0) =
        // 0, while a corner of 16 gives 24.
        bottomPadding = Math.max(this.availableHeight - cornerSize, 0);
      }
      groupComposer.p(false);
      groupComposer.R(-1984562030);
      float endPadding;
      if (isExpanded) {
        b_2 density = (b_2) groupComposer.k(i0_2.f);
        D1.e_2 sheetHeight;
        // A null sheetSize yields no height wrapper, which the next check turns into zero end
        // padding.
        if (sheetSize != null) {
          float height = density.L(sheetSize.a);
          sheetHeight = new D1.e_2(height);
        } else {
          sheetHeight = null;
        }
        if (sheetHeight != null) {
          endPadding = sheetHeight.a;
        } else {
          endPadding = 0;
        }
      } else {
        endPadding = 0;
      }
      groupComposer.p(false);
      groupComposer.R(-1984555286);
      float topPadding;
      if (this.applyTopInset) {
        Object density = groupComposer.k(i0_2.f);
        int topInsetPx = this.topInsetPx;
        topPadding = ((b_2) density).L(topInsetPx);
      } else {
        topPadding = 0;
      }
      groupComposer.p(false);
      i0.S_2 padding = new i0.S_2(0, topPadding, endPadding, bottomPadding);
      // The content is invoked with a change flag of 0, whatever flags this callback itself
      // received.
      Integer changed = 0;
      this.content.invoke(padding, groupComposer, changed);
    }
    return oc.Unit.a;
  }
}
