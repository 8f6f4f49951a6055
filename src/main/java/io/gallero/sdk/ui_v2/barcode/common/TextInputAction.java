/*
 * UiAction that carries one input text, fixed when it is constructed.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction;

public final class TextInputAction implements UiAction {
    public final String text;

    public TextInputAction(String text) {
      this.text = text;
   }
}
