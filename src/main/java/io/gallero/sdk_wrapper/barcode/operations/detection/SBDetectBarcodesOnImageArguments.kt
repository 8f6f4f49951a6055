package io.gallero.sdk_wrapper.barcode.operations.detection

import androidx.annotation.Keep

import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDetectBarcodesOnImageArguments(
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
    val image: SBImageInput = SBImageInput(),
)
