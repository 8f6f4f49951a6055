/*
 * Defines the closed set of states a single-barcode scan can be in, so a when over it can cover
 * every case. Error is the only data class, so Errors with equal failures compare equal, while the
 * steps carrying a BarcodeItem compare by identity.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal sealed class SingleScanningStep {
    internal data object Scanning : SingleScanningStep()
    internal class LoadingData(val item: BarcodeItem) : SingleScanningStep()
    internal class PresentingResult(
        val item: BarcodeItem,
        val data: BarcodeFormattedData
    ) : SingleScanningStep()

    internal class Success(val item: BarcodeItem) : SingleScanningStep()
    internal class MappingFailure(val item: BarcodeItem) : SingleScanningStep()
    internal data object PermissionDenied : SingleScanningStep()

    internal data class Error(val error: Result.Failure) : SingleScanningStep()
}
