/*
 * Chooses which Compose dialog to render for the find-and-pick view model's current dialog state,
 * and wires each dialog's buttons to view model callbacks. The confirmation and partial-scan
 * alerts differ only in their alert config. The count editor reports a confirmed count for the
 * edited item's uuid.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroAlert

internal class FindAndPickDialogContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: FindAndPickUseCaseViewModel,
    private val scanningMode: FindAndPickScanningMode,
) {

    // Content shown for the current dialog state inside AnimatedContent
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        data: FindAndPickUseCaseViewModel.FindAndPickDialog,
    ) {
        // The edit-count branch casts configuration.useCase to FindAndPickScanningMode, so it
        // throws if another mode is configured.
        when (data) {
            // Both alerts send OK to submit approval and cancel to discarding the confirmation, so
            // the partial-scan alert also acts as a confirmation.
            FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> GalleroAlert(
                config = scanningMode.confirmationAlertDialog,
                okClick = viewModel::onSubmitApproved,
                cancelClick = viewModel::onConfirmationDiscarded
            )
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> UpdateItemCountDialog(
                (configuration.useCase as FindAndPickScanningMode).manualCountEditDialog,
                data.data,
                viewModel::onCancelBarcodeCounter,
                { count ->
                    viewModel.onSetBarcodeCounter(data.data.uuid, count)
                }
            )
            FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> GalleroAlert(
                config = scanningMode.partialScannedAlertDialog,
                okClick = viewModel::onSubmitApproved,
                cancelClick = viewModel::onConfirmationDiscarded
            )
            // No dialog state: nothing is drawn.
            FindAndPickUseCaseViewModel.None -> Unit
        }
    }
}
