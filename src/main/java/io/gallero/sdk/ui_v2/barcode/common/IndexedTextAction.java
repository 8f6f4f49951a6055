/*
 * UiAction that carries a text together with an int index, both fixed at construction without any
 * null or range check.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction;

public final class IndexedTextAction implements UiAction {
    public final String text;
    public final int index;

    public IndexedTextAction(String text, int index) {
      this.text = text;
      this.index = index;
   }
}
