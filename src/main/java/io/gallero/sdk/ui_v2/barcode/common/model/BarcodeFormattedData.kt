package io.gallero.sdk.ui_v2.barcode.common.model

import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeItem

/**
 * What the screen shows for a scanned (or expected) barcode: its texts and image, how often it
 * was counted, and whether its mapped data is loading or failed. barcodeImage is an image URI, or
 * "BARCODE_IMAGE" for the scanned image held in barcodeImageBitmap.
 */
data class BarcodeFormattedData(
    val uuid: String,
    val title: String,
    val subtitle: String,
    val barcodeImage: String? = null,
    val barcodeImageBitmap: Bitmap? = null,
    val count: Int = 1,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isMapped: Boolean = false,
    val expectedCount: Int = 0,
    val timestamp: Long? = null,
    val barcodeItem: BarcodeItem? = null,
)
