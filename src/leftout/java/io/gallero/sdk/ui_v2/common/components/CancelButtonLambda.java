/*
 * Draws a cancel button through r0.O_2.a with the stored onClick and enabled values. Its inner
 * content is a BarcodeScreenContentLambda of kind 4 built from the button configuration and style.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.barcode.common.BarcodeScreenContentLambda;
import io.gallero.sdk.ui_v2.common.ButtonConfiguration;

import kotlin.jvm.functions.Function2;

public final class CancelButtonLambda implements Function2 {
  public final Cc.a_2 onClick;
  public final boolean enabled;
  public final ButtonConfiguration buttonConfig;
  public final V0.c_2 style;

  public CancelButtonLambda(Cc.a_2 onClick, boolean enabled, ButtonConfiguration buttonConfig, V0.c_2 style) {
    this.onClick = onClick;
    this.enabled = enabled;
    this.buttonConfig = buttonConfig;
    this.style = style;
  }

  @Override
  public final Object invoke(
      Object arg0, Object arg1) {
    x0.Composer composer = (x0.Composer) arg0;
    x0.ComposerImpl composerImpl;
    // Bits 0 and 1 equal to 2, together with y(), mean no button is built and only M() runs.
    if ((((Number) arg1).intValue() & 3) == 2 && (composerImpl = (x0.ComposerImpl) composer).y()) {
      composerImpl.M();
    } else {
      V0.c_2 style = this.style;
      ButtonConfiguration buttonConfig = this.buttonConfig;
      // The content lambda is created on each call that draws, using kind 4 and only the button
      // configuration and style as inputs.
      F0.e_2 e_2 = F0.j.b(-1406767442, new BarcodeScreenContentLambda(4, buttonConfig, style), composer);
      r0.O_2.a(this.onClick, null, this.enabled, e_2, composer, 24576, 10);
    }
    return oc.Unit.a;
  }
}
