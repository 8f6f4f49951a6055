package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** Submit the scanned barcodes. */
object BarcodeSubmit : UiAction

/** Discard the shown barcode and scan again. */
object BarcodeRestart : UiAction

/** Close the mapping error and scan again. */
object BarcodeCancelError : UiAction

/** Map the barcodes whose mapping failed again. */
object BarcodeRetryMapping : UiAction

/** Pause scanning. */
object PauseScanAction : UiAction

/** Resume scanning. */
object ResumeScanAction : UiAction

/** Clear the scanned barcodes. */
object BarcodeClear : UiAction

/** Close the manual count dialog without a change. */
object BarcodeCancelCounter : UiAction

/** Open the manual count dialog of a listed barcode. */
class BarcodeCounterManual(val uuid: String) : UiAction

/** Set the count of a listed barcode. */
class BarcodeSetCounter(val uuid: String, val count: Int) : UiAction

/** Delete a listed barcode. */
class BarcodeItemDelete(val uuid: String) : UiAction
