/*
 * Puts six different content calls behind one Function2, so each can be passed where a
 * two-argument function is expected. The constructor stores an owner, one extra argument, an int
 * flag word and a variant selector. invoke forwards these, followed by its own two arguments, to
 * the call that variant picks. Callers must pair each variant with an owner and an argument of the
 * types that branch casts to. Otherwise invoke fails with a ClassCastException on the first call,
 * not at construction.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import Cc.a_2;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen;
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog;
import io.gallero.sdk.ui_v2.common.components.CameraPermissionViewKt;
import io.gallero.sdk.ui_v2.common.components.GalleroAlertDialogKt;

import kotlin.jvm.functions.Function2;

public final class DialogContentLambda implements Function2 {
   /**
    * Values 0 to 4 map to fixed calls; any other value, negative ones included, falls through to
    * topSectionContent.
    */
   public final int variant;
   public final Object owner;
   public final Object argument;
   /**
    * Passed through unchanged to every target, placed just before invoke's two arguments.
    */
   public final int changed;

    public DialogContentLambda(Object owner, Object argument, int changed, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.argument = argument;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.variant) {
         case 0:
            return BarcodeScannerContentKt.findAndPickUseCaseDialogsContent(
                  (FindAndPickUseCaseViewModel)this.owner,
                  (BarcodeScannerScreenConfiguration)this.argument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 1:
            return BarcodeScannerContentKt.hintContent(
                  (J0.p_2)this.owner,
                  (BarcodeScannerScreenConfiguration)this.argument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 2:
            return BarcodeScannerContentKt.singleUseCaseDialogsContent(
                  (SingleScanningUseCaseViewModel)this.owner,
                  (BarcodeScannerScreenConfiguration)this.argument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         case 3:
            return BarcodeScannerContentKt.multipleUseCaseDialogsContent(
                  (MultipleScanningUseCaseViewModel)this.owner,
                  (BarcodeScannerScreenConfiguration)this.argument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         // Only branch whose argument is cast to Cc.a_2 rather than a configuration or dialog
         // object, with a CameraPermissionScreen as owner.
         case 4:
            return CameraPermissionViewKt.permissionViewContent(
                  (CameraPermissionScreen)this.owner,
                  (a_2)this.argument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
         default:
            return GalleroAlertDialogKt.topSectionContent(
                  (J0.p_2)this.owner,
                  (GalleroAlertDialog)this.argument,
                  this.changed,
                  (x0.l_2)p1,
                  (Integer)p2
               );
      }
   }
}
