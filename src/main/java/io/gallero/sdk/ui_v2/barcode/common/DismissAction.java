/*
 * UiAction without state; callers use the one shared INSTANCE.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction;

public final class DismissAction implements UiAction {
   public static final DismissAction INSTANCE = new DismissAction();
}
