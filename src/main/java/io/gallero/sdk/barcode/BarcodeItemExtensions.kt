package io.gallero.sdk.barcode

/**
 * The barcode text followed by its UPC/EAN add-on extension, if any.
 */
val BarcodeItem.textWithExtension: String
    get() = text + upcEanExtension
