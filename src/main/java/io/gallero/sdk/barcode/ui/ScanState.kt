package io.gallero.sdk.barcode.ui

/**
 * The state of a scan-and-count view.
 */
internal enum class ScanState {
    IDLE,
    SCANNING,
    RESULT;
}
