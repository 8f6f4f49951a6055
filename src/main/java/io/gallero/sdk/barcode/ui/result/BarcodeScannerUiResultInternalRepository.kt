/*
 * Implements ResultRepository over a ResultStorage of the same result type; acceptedType is read
 * from the storage on each access, so the two always match.
 */
package io.gallero.sdk.barcode.ui.result

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

/**
 * Repository of the barcode scanner screen's results, kept in [storage].
 */
internal class BarcodeScannerUiResultInternalRepository(
    private val storage: ResultStorage<BarcodeScannerUiResultInternal>
) : ResultRepository<BarcodeScannerUiResultInternal> {
    override val acceptedType: Class<BarcodeScannerUiResultInternal> get() = storage.acceptedType
}
