package io.gallero.sdk.barcode.ui

/**
 * What the label next to a barcode polygon shows.
 */
enum class BarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE;
}
