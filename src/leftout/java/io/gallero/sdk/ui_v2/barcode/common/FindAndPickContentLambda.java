/*
 * Renders the find-and-pick scaffold from the stored state, configuration, view model and scanning
 * mode. On each call invoke either skips or reads state's current value. In the second case it
 * passes that value, a FindAndPickScaffoldContent built from the other three fields, and the
 * composer to androidx.work.D_2.b.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode;

import kotlin.jvm.functions.Function2;

public final class FindAndPickContentLambda implements Function2 {
   public final x0.V_2 state;
   public final BarcodeScannerScreenConfiguration configuration;
   public final FindAndPickUseCaseViewModel viewModel;
   public final FindAndPickScanningMode scanningMode;

   public FindAndPickContentLambda(x0.V_2 state, BarcodeScannerScreenConfiguration configuration, FindAndPickUseCaseViewModel viewModel, FindAndPickScanningMode scanningMode) {
      this.state = state;
      this.configuration = configuration;
      this.viewModel = viewModel;
      this.scanningMode = scanningMode;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      x0.l_2 composer = (x0.l_2)p1;
      x0.o_2 composerImpl;
      // Skip the content when nothing changed and the composer allows skipping
      if ((((Number)p2).intValue() & 3) == 2 && (composerImpl = (x0.o_2)composer).y()) {
         composerImpl.M();
      } else {
         Object value = this.state.getValue();
         FindAndPickUseCaseViewModel viewModel = this.viewModel;
         FindAndPickScanningMode scanningMode = this.scanningMode;
         BarcodeScannerScreenConfiguration configuration = this.configuration;
         // A new FindAndPickScaffoldContent is built on every non-skipped call, wrapped by F0.j.b
         // with the fixed key and the composer, and passed as the seventh argument after five
         // nulls.
         androidx.work.D_2.b(value, null, null, null, null, null,
               F0.j.b(1971235088, new FindAndPickScaffoldContent(configuration, viewModel, scanningMode), composer), composer,
               1572864);
      }
      // Both paths return the same oc.p_2.a value.
      return oc.p_2.a;
   }
}
