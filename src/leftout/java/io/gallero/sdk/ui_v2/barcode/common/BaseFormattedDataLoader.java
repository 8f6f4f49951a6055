/*
 * Wraps BaseBarcodeViewModel.getFormattedData$rtu_ui_v2_barcode_common_release as a two-argument
 * function. invoke builds a fresh instance through create, which stores the BarcodeItem in item.
 * It then runs invokeSuspend on that instance, which reads item back and returns the view model's
 * result. The receiver itself is never changed by invoke, so one loader can be called repeatedly
 * for different items.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.barcode.BarcodeItem;

import kotlin.jvm.functions.Function2;

import tc.a_2;

public final class BaseFormattedDataLoader extends uc.i_2 implements Function2 {
  /**
   * Set only by create in the shown code; it stays null on the instance that invoke is called on.
   */
  public Object item;
  public final BaseBarcodeViewModel viewModel;

   public BaseFormattedDataLoader(BaseBarcodeViewModel viewModel, sc.d_2 $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
   }

  @Override
  public final sc.d_2 create(Object value, sc.d_2 $completion) {
    BaseFormattedDataLoader loader = new BaseFormattedDataLoader(viewModel, $completion);
    loader.item = value;
    return loader;
   }

  @Override
  public final Object invoke(Object value, Object continuation) {
    return ((BaseFormattedDataLoader)this.create((BarcodeItem)value, (sc.d_2)continuation)).invokeSuspend(oc.p_2.a);
}

  @Override
  public final Object invokeSuspend(Object $result) {
    a_2 suspended = a_2.COROUTINE_SUSPENDED;
    e_2.l($result);
    BarcodeItem item = (BarcodeItem)this.item;
    return this.viewModel.getFormattedData$rtu_ui_v2_barcode_common_release(item);
   }
}
