/*
 * Stores the state of a suspended MultipleScanningUseCaseViewModel.processAction call in iterator,
 * result and label. invokeSuspend saves the resumed result, sets label's sign bit and passes
 * itself back to processAction with a null action.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import java.util.Iterator;

public final class ProcessActionContinuation extends uc.c_2 {
  public Iterator iterator;
  public Object result;
  public int label;
  public final MultipleScanningUseCaseViewModel model;

   public ProcessActionContinuation(MultipleScanningUseCaseViewModel viewModel, sc.d_2 $completion) {
      super($completion);
      this.model = viewModel;
   }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return this.model.processAction(null, this);
}
}
