package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Settings of the scanner screen that only native callers give: with continuous scanning, the
 * screen returns each result and goes on scanning.
 */
data class BarcodeNativeConfiguration(
    val enableContinuousScanning: Boolean = false,
)
