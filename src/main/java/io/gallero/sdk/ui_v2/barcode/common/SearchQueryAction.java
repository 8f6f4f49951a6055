/*
 * UiAction that carries one query text, set once in the constructor.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction;

public final class SearchQueryAction implements UiAction {
    public final String text;

    public SearchQueryAction(String text) {
      this.text = text;
   }
}
