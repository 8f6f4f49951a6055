package io.gallero.sdk.ui_v2.barcode.common;

import Cc.a_2;

import io.gallero.sdk.barcode.BarcodeItem;

public final class ArBarcodeClickAction implements a_2 {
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
      // Every variant, including any value not listed, sends the same item click to the view
      // model. Editing one case changes only that variant.
      switch (this.variant) {
         case 0:
            this.viewModel.onArBarcodeItemClick(this.item);
            return oc.p_2.a;
         case 1:
            this.viewModel.onArBarcodeItemClick(this.item);
            return oc.p_2.a;
         case 2:
            this.viewModel.onArBarcodeItemClick(this.item);
            return oc.p_2.a;
      }
      this.viewModel.onArBarcodeItemClick(this.item);
      return oc.p_2.a;
   }
}
