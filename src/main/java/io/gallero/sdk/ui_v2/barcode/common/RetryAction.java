/*
 * Stateless UiAction, used through its single shared INSTANCE.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction;

public final class RetryAction implements UiAction {
   public static final RetryAction INSTANCE = new RetryAction();
}
