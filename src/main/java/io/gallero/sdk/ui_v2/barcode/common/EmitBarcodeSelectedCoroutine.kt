package io.gallero.sdk.ui_v2.barcode.common

private suspend fun MultipleScanningUseCaseViewModel.emitBarcodeSelectedCoroutine(barcodeDataId: String) {
    // Emits the selected barcode's data id as a BarcodeIdSelectedAction.
    actions.emit(BarcodeIdSelectedAction(barcodeDataId))
}
