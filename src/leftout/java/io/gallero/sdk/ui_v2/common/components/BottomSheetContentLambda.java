/*
 * Builds the bottom sheet body for a scaffold as a three-argument callback that takes a packed
 * size, a composer and change flags; ScaffoldLayoutLambda creates it with the sheet settings and
 * the caller's content. When isExpanded is set, the content goes straight into a surface that
 * fills the space. Otherwise a BottomSheet is built from the scaffold's sheet state. It gets a
 * nested-scroll connection tied to the sheet's swipeable state and an offset mapper built from the
 * size and scrimOffset, and both objects are reused across calls until their inputs report a
 * change.
 */
package io.gallero.sdk.ui_v2.common.components;

import D1.b_2;
import D1.k_2;

import J0.m_2;

import androidx.compose.foundation.layout.FillElement;

import g0.Y_2;

import j1.i0_2;

import kotlin.jvm.functions.Function2;

public final class BottomSheetContentLambda implements Cc.d_2 {
  public final boolean isExpanded;
  public final l0.a_2 sheetShape;
  public final long containerColor;
  public final long contentColor;
  public final float sheetElevation;
  public final BottomSheetScaffoldState sheetState;
  public final float sheetPeek;
  public final boolean hasScrim;
  public final float scrimOffset;
  /**
   * Caller content: the expanded branch wraps it in SheetContentLambda, while the collapsed branch
   * hands it to BottomSheet as it is.
   */
  public final Cc.d_2 topContent;

  public BottomSheetContentLambda(boolean isExpanded, l0.a_2 sheetShape, long containerColor, long contentColor, float sheetElevation, BottomSheetScaffoldState sheetState, float sheetPeek, boolean hasScrim, float scrimOffset, Cc.d_2 topContent) {
    this.isExpanded = isExpanded;
    this.sheetShape = sheetShape;
    this.containerColor = containerColor;
    this.contentColor = contentColor;
    this.sheetElevation = sheetElevation;
    this.sheetState = sheetState;
    this.sheetPeek = sheetPeek;
    this.hasScrim = hasScrim;
    this.scrimOffset = scrimOffset;
    this.topContent = topContent;
  }

  @Override
  public final Object invoke(
      Object arg0, Object arg1, Object p2) {
    // arg0 is a k_2 whose long field a carries the packed size; it feeds both the height read and
    // the BottomSheetOffsetMapper.
    long size = ((k_2) arg0).a;
    x0.Composer composer = (x0.Composer) arg1;
    int n = ((Number) p2).intValue();
    // If flag bits 1 and 2 are both clear, they are filled from the size check: 4 when e(size) is
    // true, 2 otherwise. A later test reads the value 4 as a changed size.
    if ((n & 6) == 0) {
      n |= ((x0.ComposerImpl) composer).e(size) ? 4 : 2;
    }
    x0.ComposerImpl composerImpl;
    // 0x13 masks bits 0, 1 and 4, and 18 means bits 1 and 4 set with bit 0 clear; only then, and
    // only if y() also holds, is no sheet built and just M() called.
    if ((n & 0x13) == 18 && (composerImpl = (x0.ComposerImpl) composer).y()) {
      composerImpl.M();
    } else if (this.isExpanded) {
      // Expanded: the content fills a full-size surface
      x0.ComposerImpl composerImpl2 = (x0.ComposerImpl) composer;
      composerImpl2.R(-1877893229);
      FillElement fillElement = androidx.compose.foundation.layout.c_2.c;
      F0.e_2 surfaceContent = F0.j.b(-1742850797, new SheetContentLambda(this.topContent, 1), composerImpl2);
      r0.w_2.e(fillElement, this.sheetShape, this.containerColor, this.contentColor, null, this.sheetElevation, surfaceContent, composerImpl2, 1572870, 16);
      composerImpl2.p(false);
    } else {
      x0.ComposerImpl composerImpl3 = (x0.ComposerImpl) composer;
      composerImpl3.R(-1877382132);
      BottomSheetScaffoldState state = this.sheetState;
      BottomSheetState bottomSheetState = state.getBottomSheetState();
      // Lower 32 bits of the packed size hold the height
      float height = ((b_2) composerImpl3.k(i0_2.f)).L((int) (0xffffffffL & size));
      J0.Modifier modifier4 = GalleroSystemBarKt.safeContentArea(androidx.compose.foundation.layout.c_2.c(m_2.a, height), false,
          false, false, false, composerImpl3, 432, 12);
      SwipeableV2State<BottomSheetValue> swipeableState = state.getBottomSheetState().getSwipeableState();
      composerImpl3.R(5004770);
      boolean z2 = composerImpl3.f(swipeableState);
      Object h = composerImpl3.H();
      x0.P_2 empty = x0.k_2.a;
      // The nested-scroll connection is rebuilt only when f(swipeableState) is true or the value
      // read back is the empty marker x0.k_2.a; otherwise the object from the earlier call is
      // reused.
      if (z2 || h == empty) {
        h = GalleroScaffoldKt.ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(state.getBottomSheetState()
            .getSwipeableState(), Y_2.Vertical);
        composerImpl3.b0(h);
      }
      b1.a_2 nestedScrollConnection = (b1.a_2) h;
      composerImpl3.p(false);
      J0.Modifier sheetModifier = androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.input.nestedscroll.a_2.a(modifier4,
          nestedScrollConnection, null), 1.0F), this.sheetPeek);
      composerImpl3.R(-1633490746);
      // True only when flag bits 1 to 3 equal exactly 4, the value set above when e(size) returned
      // true.
      boolean sizeChanged = (n & 0xe) == 4;
      float offset = this.scrimOffset;
      boolean z = sizeChanged | composerImpl3.c(offset);
      Object mapper = composerImpl3.H();
      // The mapper is recreated when the size flag or c(offset) reports a change, or when the
      // stored value is still the empty marker; in every case it is built from the current size
      // and scrimOffset.
      if (z || mapper == empty) {
        mapper = new BottomSheetOffsetMapper(size, offset);
        composerImpl3.b0(mapper);
      }
      Function2 mapToOffset = (Function2) mapper;
      composerImpl3.p(false);
      // Unlike the expanded branch, topContent reaches BottomSheet unwrapped, together with the
      // scroll-aware sheetModifier and the offset mapper.
      GalleroScaffoldKt.BottomSheet_0cLKjW4(bottomSheetState, this.hasScrim, mapToOffset, this.sheetShape, this.sheetElevation, this.containerColor, this.contentColor, sheetModifier, this.topContent, composerImpl3, 0, 0);
      composerImpl3.p(false);
    }
    return oc.Unit.a;
  }
}
