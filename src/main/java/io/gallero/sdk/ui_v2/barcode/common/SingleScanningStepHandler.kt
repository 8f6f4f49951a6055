/*
 * Reacts to each single-scanning step by toggling whether the view model processes new scans and
 * by pushing results, errors or barcode actions into its flows. Every step except Scanning
 * switches processing off. A loading step either jumps straight to Success or, with the
 * confirmation sheet on, records the barcode and starts mapping its data.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

internal class SingleScanningStepHandler(
    private val viewModel: SingleScanningUseCaseViewModel,
) {
    suspend operator fun invoke(nextStep: SingleScanningStep) {
        when (nextStep) {
            is SingleScanningStep.LoadingData -> {
                viewModel.playBleepSound()
                handleLoadingData(nextStep)
            }
            is SingleScanningStep.MappingFailure,
            SingleScanningStep.PermissionDenied -> {
                viewModel.scanProcessingEnabled = false
            }
            is SingleScanningStep.PresentingResult -> {
                viewModel.scanProcessingEnabled = false
            }
            is SingleScanningStep.Error -> {
                viewModel.scanProcessingEnabled = false
                viewModel._closeAction.emit(nextStep.error)
            }
            is SingleScanningStep.Success -> {
                viewModel.scanProcessingEnabled = false
                // The result always holds exactly one item, converted with toV2(1), plus the
                // current zoom factor as a Double.
                val result = BarcodeScannerUiResult(
                    selectedZoomFactor = viewModel.zoomState.value.zoomFactor.toDouble(),
                    items = listOf(
                        nextStep.item.toV2(1)
                    ),
                )
                viewModel._resultFlow.emit(result)
                // In continuous mode the step returns to Scanning after the initial delay is
                // reset; handling Scanning re-enables processing.
                if (viewModel.enableContinuousScanning) {
                    viewModel.setInitialScanDelay()
                    viewModel.steps.value = SingleScanningStep.Scanning
                }
            }
            SingleScanningStep.Scanning -> {
                viewModel.scanProcessingEnabled = true
            }
        }
    }

    private suspend fun handleLoadingData(
        data: SingleScanningStep.LoadingData,
    ) {
        viewModel.scanProcessingEnabled = false
        if (viewModel.useCase.confirmationSheetEnabled.not()) {
            viewModel.steps.value = SingleScanningStep.Success(data.item)
        } else {
            val uniqueId = viewModel.getUniqueBarcodeUUID(data.item)
            // A barcode not seen before is added with the initial count.
            if (viewModel.scannedBarcodes.value.contains(uniqueId).not()) {
                viewModel.barcodeActions.emit(
                    BarcodeAction.AddBarcode(
                        barcodeItem = data.item,
                        count = viewModel.initialCount,
                    )
                )
            } else if (viewModel.scannedBarcodes.value[uniqueId]?.isError == true) {
                // A barcode already seen and marked as error shows a mapping failure. One seen
                // without error triggers no new action.
                viewModel.steps.value = SingleScanningStep.MappingFailure(item = data.item)
            }
            // Mapping runs for every confirmation-sheet scan, whether new or repeated.
            viewModel.mapDataForBarcodeItem(data.item)
        }
    }
}
