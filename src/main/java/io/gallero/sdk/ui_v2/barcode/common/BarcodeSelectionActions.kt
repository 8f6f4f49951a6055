package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** A barcode selected by its value (EmitBarcodeValueSelectedCoroutine). */
class BarcodeSelectedAction(val barcodeValue: String) : UiAction

/** A barcode selected by its data id (EmitBarcodeSelectedCoroutine). */
class BarcodeIdSelectedAction(val barcodeDataId: String) : UiAction

/** A new count for a barcode (EmitItemCounterCoroutine). */
class ItemCounterAction(val barcodeValue: String, val newCount: Int) : UiAction
