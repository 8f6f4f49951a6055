/*
 * Binds a FindAndPickUseCaseViewModel and a BarcodeItem into a no-argument function that reports a
 * click on that item. Every variant, including values outside 0 to 2, calls onArBarcodeItemClick
 * with the stored item and returns Unit.INSTANCE. The variant therefore has no effect on
 * behaviour.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.gallero.sdk.barcode.BarcodeItem;

public final class ArBarcodeClickAction implements Function0 {
  public final int variant;
  public final FindAndPickUseCaseViewModel viewModel;
  public final BarcodeItem item;

    public ArBarcodeClickAction(FindAndPickUseCaseViewModel viewModel, BarcodeItem item, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            this.viewModel.onArBarcodeItemClick(this.item);
            return Unit.INSTANCE;
         case 1:
            this.viewModel.onArBarcodeItemClick(this.item);
            return Unit.INSTANCE;
         case 2:
            this.viewModel.onArBarcodeItemClick(this.item);
            return Unit.INSTANCE;
      }
      this.viewModel.onArBarcodeItemClick(this.item);
      return Unit.INSTANCE;
   }
}
