/*
 * Stateless UiAction, shared through its single INSTANCE.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction;

public final class CloseAction implements UiAction {
   public static final CloseAction INSTANCE = new CloseAction();
}
