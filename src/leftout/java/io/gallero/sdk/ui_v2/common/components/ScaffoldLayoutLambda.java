/*
 * Assembles the scaffold layout. It wraps the optional sheet content in BottomSheetContentLambda,
 * builds a header from the drag handle and the sheet state, and keeps a PeekHeightOffsetProvider
 * that is rebuilt only when the state or peekHeight reports a change. These parts, together with
 * the top bar, body, floating content and layout settings, go to GalleroScaffoldLayout. Sheet
 * settings such as shape, colours, elevation and scrim pass through unchanged to the sheet lambda.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.barcode.common.BarcodeScreenContentLambda;

import kotlin.jvm.functions.Function2;

import x0.k_2;

public final class ScaffoldLayoutLambda implements Function2 {
  /**
   * Optional; when null, the layout gets no sheet at all.
   */
  public final Cc.d_2 sheetContent;
  public final BottomSheetScaffoldState sheetState;
  public final Function2 topBar;
  public final Cc.d_2 bodyContent;
  public final Function2 floatingContent;
  /**
   * Sent both to the sheet lambda, where it sets the collapsed sheet modifier, and to the layout.
   */
  public final float sheetPeek;
  public final boolean isExpanded;
  public final float topInset;
  public final float bottomInset;
  public final float contentSpacing;
  /**
   * Forwarded to the layout as it is; this class never reads it.
   */
  public final int layoutMode;
  /**
   * Used only to build the PeekHeightOffsetProvider, separately from sheetPeek.
   */
  public final float peekHeight;
  public final l0.a_2 sheetShape;
  public final boolean swipeEnabled;
  public final long containerColor;
  public final long contentColor;
  public final float sheetElevation;
  public final boolean hasScrim;
  public final float scrimOffset;
  public final Cc.d_2 dragHandle;

  public ScaffoldLayoutLambda(Cc.d_2 sheetContent, BottomSheetScaffoldState sheetState, Function2 topBar, Cc.d_2 bodyContent, Function2 floatingContent, float sheetPeek, boolean isExpanded, float topInset, float bottomInset, float contentSpacing, int layoutMode, float peekHeight, l0.a_2 sheetShape, boolean swipeEnabled, long containerColor, long contentColor, float sheetElevation, boolean hasScrim, float scrimOffset, Cc.d_2 dragHandle) {
    this.sheetContent = sheetContent;
    this.sheetState = sheetState;
    this.topBar = topBar;
    this.bodyContent = bodyContent;
    this.floatingContent = floatingContent;
    this.sheetPeek = sheetPeek;
    this.isExpanded = isExpanded;
    this.topInset = topInset;
    this.bottomInset = bottomInset;
    this.contentSpacing = contentSpacing;
    this.layoutMode = layoutMode;
    this.peekHeight = peekHeight;
    this.sheetShape = sheetShape;
    this.swipeEnabled = swipeEnabled;
    this.containerColor = containerColor;
    this.contentColor = contentColor;
    this.sheetElevation = sheetElevation;
    this.hasScrim = hasScrim;
    this.scrimOffset = scrimOffset;
    this.dragHandle = dragHandle;
  }

  @Override
  public final Object invoke(
      Object arg0, Object arg1) {
    x0.Composer composer = (x0.Composer) arg0;
    x0.ComposerImpl composerImpl;
    if ((((Number) arg1).intValue() & 3) == 2 && (composerImpl = (x0.ComposerImpl) composer).y()) {
      composerImpl.M();
    } else {
      x0.ComposerImpl composerImpl2 = (x0.ComposerImpl) composer;
      composerImpl2.R(-1837447026);
      Cc.d_2 sheetContent = this.sheetContent;
      F0.e_2 sheet;
      // A null sheetContent leaves sheet null, so no BottomSheetContentLambda is built and the
      // layout receives null in its place.
      if (sheetContent != null) {
        sheet = F0.j.b(1939599612, new BottomSheetContentLambda(this.isExpanded, this.sheetShape, this.containerColor, this.contentColor, this.sheetElevation, this.sheetState, this.sheetPeek, this.hasScrim, this.scrimOffset, sheetContent), composerImpl2);
      } else {
        sheet = null;
      }
      composerImpl2.p(false);
      BottomSheetScaffoldState state = this.sheetState;
      BottomSheetState bottomSheetState = state.getBottomSheetState();
      // The header is rebuilt on each call from kind 5 of BarcodeScreenContentLambda, using the
      // drag handle and the sheet state.
      F0.e_2 header = F0.j.b(-1538360624, new BarcodeScreenContentLambda(5, this.dragHandle, state), composerImpl2);
      composerImpl2.R(-1633490746);
      boolean stateChanged = composerImpl2.f(state);
      float peekHeight = this.peekHeight;
      // The provider is rebuilt when f(state) or c(peekHeight) reports a change, or when nothing
      // is stored yet; otherwise the earlier one is reused, which holds because it captures only
      // these two values.
      boolean x = stateChanged | composerImpl2.c(peekHeight);
      Object h = composerImpl2.H();
      if (x || h == k_2.a) {
        h = new PeekHeightOffsetProvider(state, peekHeight);
        composerImpl2.b0(h);
      }
      Cc.a_2 peekOffset = (Cc.a_2) h;
      composerImpl2.p(false);
      // bottomSheetState and peekOffset are both derived from the same scaffold state, so the
      // layout and the offset provider track one sheet.
      GalleroScaffoldKt._access$GalleroScaffoldLayout_oq7_1kE(this.topBar, this.bodyContent, sheet, this.floatingContent, header, this.sheetPeek, this.isExpanded, this.topInset, this.bottomInset, this.contentSpacing, this.layoutMode, peekOffset,
          bottomSheetState, this.sheetShape, this.swipeEnabled, composerImpl2, 24576, 0, 0);
    }
    return oc.Unit.a;
  }
}
