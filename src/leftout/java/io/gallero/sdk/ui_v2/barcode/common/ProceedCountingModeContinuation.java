/*
 * Stores the state of a suspended MultipleScanningUseCaseViewModel.proceedCountingModeArClick call
 * in arId, result and label. invokeSuspend records the resumed result, sets label's sign bit and
 * passes itself back to that method with a null id.
 */
package io.gallero.sdk.ui_v2.barcode.common;

public final class ProceedCountingModeContinuation extends uc.c_2 {
  public String arId;
  public Object result;
  public int label;
  public final MultipleScanningUseCaseViewModel model;

   public ProceedCountingModeContinuation(MultipleScanningUseCaseViewModel viewModel, sc.d_2 $completion) {
      super($completion);
      this.model = viewModel;
   }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return this.model.proceedCountingModeArClick((String)null, this);
}
}
