/*
 * Keys a barcode as its text, its UPC/EAN extension, an underscore and its format name.
 */
package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.barcode.BarcodeItem

fun BarcodeItem.uuid(): String = text + upcEanExtension + "_" + this.format.name
