/*
 * Stores the state of a suspended BaseBarcodeViewModel retry-error call in savedViewModel,
 * iterator, result and label. invokeSuspend saves the resumed result, sets label's sign bit and
 * hands itself, with the bound model, to the static onRetryErrorClicked$suspendImpl.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import java.util.Iterator;

public final class RetryErrorClickedContinuation extends uc.c_2 {
  public BaseBarcodeViewModel savedViewModel;
  public Iterator iterator;
  public Object result;
  public int label;
  public final BaseBarcodeViewModel model;

  public RetryErrorClickedContinuation(BaseBarcodeViewModel viewModel, sc.d_2 $completion) {
    super($completion);
    this.model = viewModel;
   }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return BaseBarcodeViewModel.onRetryErrorClicked$suspendImpl(model, this);
   }
}
