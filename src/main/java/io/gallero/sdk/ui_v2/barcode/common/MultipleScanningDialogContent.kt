/*
 * Renders the manual count editor for the multiple-scanning view model while edit data is present.
 * Cancel goes to onCancelBarcodeCounter, and a confirmed count is stored for that item's uuid.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

internal class MultipleScanningDialogContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: MultipleScanningUseCaseViewModel,
) {

    // Content shown for the current count edit state inside AnimatedContent
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        data: ManualEditDialogData?,
    ) {
        // Null data means no edit is in progress, so nothing is drawn. The cast below throws
        // unless configuration.useCase is a MultipleScanningMode.
        if (data != null) {
            UpdateItemCountDialog(
                (configuration.useCase as MultipleScanningMode).manualCountEditDialog,
                data,
                viewModel::onCancelBarcodeCounter,
                { count ->
                    viewModel.onSetBarcodeCounter(data.uuid, count)
                }
            )
        }
    }
}
