/*
 * Pushes a boolean into the view model's frame handler. invoke builds a new instance through
 * create, carrying the unboxed value, and runs its invokeSuspend, which calls setEnabled on the
 * result of getFrameHandler. When the view model has no frame handler the value is dropped. invoke
 * ignores invokeSuspend's result and returns oc.p_2.a itself.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler;

import kotlin.jvm.functions.Function2;

import tc.a_2;

public final class ScannerEnabledUpdater extends uc.i_2 implements Function2 {
  public boolean enabled;
  public final MultipleScanningUseCaseViewModel viewModel;

    public ScannerEnabledUpdater(MultipleScanningUseCaseViewModel viewModel, sc.d_2 $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
   }

  @Override
  public final sc.d_2 create(Object value, sc.d_2 $completion) {
    ScannerEnabledUpdater updater = new ScannerEnabledUpdater(viewModel, $completion);
    // Unboxing the Boolean means a null value throws NullPointerException here.
    updater.enabled = (Boolean) value;
    return updater;
   }

  @Override
  public final Object invoke(Object value, Object continuation) {
    ScannerEnabledUpdater updater = (ScannerEnabledUpdater) this.create((Boolean) value, (sc.d_2) continuation);
    oc.p_2 unit = oc.p_2.a;
    updater.invokeSuspend(unit);
    return unit;
}

  @Override
  public final Object invokeSuspend(Object $result) {
    a_2 suspended = a_2.COROUTINE_SUSPENDED;
    e_2.l($result);
    boolean enabled = this.enabled;
    BarcodeScannerFrameHandler frameHandler = this.viewModel.getFrameHandler();
    // The handler is looked up on every call, so a handler set later receives the next value.
    if (frameHandler != null) {
      frameHandler.setEnabled(enabled);
    }

    return oc.p_2.a;
   }
}
