/*
 * Implements ResultStorage for the barcode scanner screen's results; its only override names
 * BarcodeScannerUiResultInternal as the accepted type.
 */
package io.gallero.sdk.barcode.ui.result

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultStorage

/**
 * Storage of the barcode scanner screen's results.
 */
internal class BarcodeScannerUiResultInternalLruStorage : ResultStorage<BarcodeScannerUiResultInternal> {
    override val acceptedType: Class<BarcodeScannerUiResultInternal> = BarcodeScannerUiResultInternal::class.java
}
