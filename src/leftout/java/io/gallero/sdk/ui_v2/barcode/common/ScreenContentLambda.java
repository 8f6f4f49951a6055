/*
 * Bundles six content calls behind one Function2. Each call takes four stored objects, an int and
 * invoke's two arguments. The constructor records owner, model, two further arguments, changed and
 * a variant. invoke switches on variant and forwards the stored values in that fixed order, cast
 * to the chosen call's types. Variants 0 and 1 call into BarcodeScannerContentKt, 2 and 3 into
 * BarcodeInfoDialogKt, 4 into UpdateItemCountDialogKt, and any other value into
 * GalleroAlertDialogKt.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import Cc.a_2;

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData;
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogKt;
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialogKt;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog;
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode;
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog;
import io.gallero.sdk.ui_v2.common.components.GalleroAlertDialogKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
   /**
    * No range check: every value other than 0 to 4 selects twoButtonsSectionContent.
    */
   public final int variant;
   /**
    * Qc.O_2 for variants 0 and 1, ManualCountEditDialog for 4, and J0.p_2 for the rest.
    */
   public final Object owner;
   public final Object model;
   /**
    * BarcodeScannerScreenConfiguration for variants 0 and 1, Cc.a_2 for all others.
    */
   public final Object primaryArgument;
   /**
    * D1.b_2 for variants 0 and 1, Function1 for variant 4, and Cc.a_2 for the rest.
    */
   public final Object secondaryArgument;
   /**
    * Forwarded unchanged to every target, placed just before invoke's two arguments.
    */
   public final int changed;

    public ScreenContentLambda(Object owner, Object model, Object primaryArgument, Object secondaryArgument, int changed, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.model = model;
      this.primaryArgument = primaryArgument;
      this.secondaryArgument = secondaryArgument;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.variant) {
         case 0:
            // Variants 0 and 1 take the same argument types except the model: 0 casts it to
            // FindAndPickUseCaseViewModel, 1 to BaseBarcodeViewModel.
            return BarcodeScannerContentKt.findAndPickArViewContent(
                  (Qc.O_2)this.owner,
                  (FindAndPickUseCaseViewModel)this.model,
                  (BarcodeScannerScreenConfiguration)this.primaryArgument,
                  (D1.b_2)this.secondaryArgument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 1:
            return BarcodeScannerContentKt.defaultArViewContent(
                  (Qc.O_2)this.owner,
                  (BaseBarcodeViewModel)this.model,
                  (BarcodeScannerScreenConfiguration)this.primaryArgument,
                  (D1.b_2)this.secondaryArgument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 2:
            // Variants 2 and 3 share owner and argument types and differ only in the model:
            // SingleScanningMode here, BarcodeItemErrorState in variant 3.
            return BarcodeInfoDialogKt.bottomBarcodeInfo(
                  (J0.p_2)this.owner,
                  (SingleScanningMode)this.model,
                  (a_2)this.primaryArgument,
                  (a_2)this.secondaryArgument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 3:
            return BarcodeInfoDialogKt.errorBottom(
                  (J0.p_2)this.owner,
                  (BarcodeItemErrorState)this.model,
                  (a_2)this.primaryArgument,
                  (a_2)this.secondaryArgument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 4:
            // Only branch whose owner is a ManualCountEditDialog and whose secondary argument is a
            // Function1, so the stored objects must follow that layout for variant 4.
            return UpdateItemCountDialogKt.updateItemCountDialogComposable(
                  (ManualCountEditDialog)this.owner,
                  (ManualEditDialogData)this.model,
                  (a_2)this.primaryArgument,
                  (Function1)this.secondaryArgument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         default:
            return GalleroAlertDialogKt.twoButtonsSectionContent(
                  (J0.p_2)this.owner,
                  (GalleroAlertDialog)this.model,
                  (a_2)this.primaryArgument,
                  (a_2)this.secondaryArgument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
      }
   }
}
