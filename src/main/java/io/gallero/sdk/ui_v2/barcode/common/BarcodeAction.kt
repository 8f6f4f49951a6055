/*
 * Defines the closed set of barcode list operations: adding, mapping, registering expected items,
 * clearing, and per-entry edits keyed by a uuid string. Five subtypes also implement UiAction, so
 * they can travel through code that accepts that interface; the rest are BarcodeAction only.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

sealed class BarcodeAction {

    /**
     * withTimeStamp defaults to false when a caller passes only the item and count.
     */
    class AddBarcode(
        val barcodeItem: BarcodeItem,
        val count: Int,
        val withTimeStamp: Boolean = false
    ) : BarcodeAction()

    class UpdateImage(
        val uuid: String,
        val image: Bitmap
    ) : BarcodeAction(), UiAction

    class UpdateFormattedData(
        val uuid: String,
        val data: BarcodeFormattedData
    ) : BarcodeAction()

    /**
     * Singleton with no payload: clearing targets no uuid.
     */
    object ClearAll : BarcodeAction()

    class DeleteBarcode(
        val uuid: String
    ) : BarcodeAction()

    class CounterUp(
        val uuid: String
    ) : BarcodeAction(), UiAction

    class CounterDown(
        val uuid: String
    ) : BarcodeAction(), UiAction

    class SetCount(
        val uuid: String,
        val count: Int
    ) : BarcodeAction(), UiAction

    class UpdateTimestamp(
        val uuid: String
    ) : BarcodeAction(), UiAction

    class MapBarcode(
        val barcodeItem: BarcodeItem
    ) : BarcodeAction()

    class RegisterExpectedBarcode(
        val barcodeItem: ExpectedBarcode
    ) : BarcodeAction()
}
