package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem

/** The item as an entry of the scanner screen's result, counted count times. */
fun BarcodeItem.toV2(count: Int = 1): BarcodeScannerUiItem = BarcodeScannerUiItem(this, count)

/** The format's name as the screen shows it, e.g. "QR_CODE" as "QR Code". */
fun BarcodeFormat.getName(): String =
    name.split('_').joinToString(" ") { part -> if (part.length <= 2) part else part.lowercase().replaceFirstChar { it.uppercase() } }
