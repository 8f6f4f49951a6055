/*
 * Wraps FindAndPickUseCaseViewModel.getFormattedData$rtu_ui_v2_barcode_common_release as a
 * two-argument function. invoke casts its first argument to BarcodeItem and builds a new loader
 * through create, which stores that item. It then runs the new loader's invokeSuspend, which
 * returns the view model's formatted data for the item. The receiver is left untouched.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.barcode.BarcodeItem;

import kotlin.jvm.functions.Function2;

import tc.a_2;

public final class FindAndPickFormattedDataLoader extends uc.i_2 implements Function2 {
  public Object item;
  public final FindAndPickUseCaseViewModel viewModel;

   public FindAndPickFormattedDataLoader(FindAndPickUseCaseViewModel viewModel, sc.d_2 $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
   }

  @Override
  public final sc.d_2 create(Object value, sc.d_2 $completion) {
    FindAndPickFormattedDataLoader loader = new FindAndPickFormattedDataLoader(viewModel, $completion);
    loader.item = value;
    return loader;
   }

  @Override
  public final Object invoke(Object value, Object continuation) {
    return ((FindAndPickFormattedDataLoader)this.create((BarcodeItem)value, (sc.d_2)continuation)).invokeSuspend(oc.p_2.a);
}

  @Override
  public final Object invokeSuspend(Object $result) {
    a_2 suspended = a_2.COROUTINE_SUSPENDED;
    e_2.l($result);
    // create stores the value without a cast, so a non-BarcodeItem passed to create directly fails
    // here with ClassCastException.
    BarcodeItem item = (BarcodeItem)this.item;
    return this.viewModel.getFormattedData$rtu_ui_v2_barcode_common_release(item);
   }
}
