/*
 * Wraps one BarcodeItem as a UiAction, outside the BarcodeAction hierarchy.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

class BarcodeArClicked(
    val barcodeItem: BarcodeItem,
) : UiAction
