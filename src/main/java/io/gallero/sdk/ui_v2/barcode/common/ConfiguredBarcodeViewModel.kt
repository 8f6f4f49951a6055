/*
 * A barcode view model built only from a screen configuration. It passes the base class the camera
 * settings, a default native configuration, the IO dispatcher, true and a stub sound controller.
 * It offers no info mapping or item mapper, ignores taps on AR overlay items, and treats
 * submitting the current result as a forced close.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers

internal class ConfiguredBarcodeViewModel(
    override val configuration: BarcodeScannerScreenConfiguration
) : BaseBarcodeViewModel(
    configuration.cameraConfiguration,
    BarcodeNativeConfiguration(),
    Dispatchers.IO,
    true,
    StubSoundController(),
) {

    /**
     * Reading always throws NotImplementedError, and assignments are accepted and discarded.
     */
    override var frameHandler: BarcodeScannerFrameHandler?
        get() = throw NotImplementedError("An operation is not implemented.")
        set(_) {}

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {}

    override fun submitCurrentResult() = forceClose()

    override val barcodeInfoMapping: BarcodeInfoMapping? = null
    override val barcodeItemMapper: BarcodeItemMapper? = null
}
