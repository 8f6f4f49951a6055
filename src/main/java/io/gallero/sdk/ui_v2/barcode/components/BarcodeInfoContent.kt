/*
 * Holds a single-scanning mode and formatted barcode data, and renders them later through
 * TopBarcodeInfo with a caller-given modifier.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.ui.Modifier

class BarcodeInfoContent(
    private val mode: io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode,
    private val data: io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(modifier: Modifier) {
        TopBarcodeInfo(modifier, mode, data)
    }
}
