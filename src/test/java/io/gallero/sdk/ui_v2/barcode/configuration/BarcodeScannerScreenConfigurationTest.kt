/*
 * Checks that a barcode scanner screen configuration read from wrapper JSON exposes the parsed use
 * case, sheet mode, top bar title, scanner setting and background colour. It also checks that a
 * toJson round trip and a Parcel round trip both give a configuration equal to the first. The
 * parcel check also shows that a mapper set on the parsed object after construction is still there
 * once the object is rebuilt from the parcel. A second test checks that an empty JSON object falls
 * back to single scanning.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.app.Application
import android.os.Parcel
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerScreenConfigurationTest {

    @Test
    fun readsTheWrapperJsonAndWritesItBack() {
        val json = JSONObject(
            """{"useCase": {"_type": "MultipleScanningMode", "mode": "UNIQUE", "sheet": {"mode": "BUTTON"}},
               "palette": {"sbColorPrimary": "#00FF00FF"},
               "topBar": {"title": {"text": "Scan it"}},
               "scannerConfiguration": {"returnBarcodeImage": false},
               "backgroundColor": "#336699FF"}"""
        )
        val configuration = BarcodeScannerScreenConfiguration(json)
        val mapping = (configuration.useCase as MultipleScanningMode).barcodeInfoMapping
        // The mapper is set after parsing and is not in the JSON, so the later check on fromParcel
        // shows that the mapper object itself survives writeToParcel and CREATOR.
        mapping.barcodeItemMapper = TestMapper()

        val useCase = configuration.useCase as MultipleScanningMode
        assertEquals(MultipleBarcodesScanningMode.UNIQUE, useCase.mode)
        assertEquals(SheetMode.BUTTON, useCase.sheet.mode)
        assertEquals("Scan it", configuration.topBar.title.text)
        assertEquals(false, configuration.scannerConfiguration.returnBarcodeImage)
        // The JSON gives the alpha digits FF last, while the expected GalleroColor string gives
        // them first, so reading reorders the value: #336699FF becomes #FF336699.
        assertEquals(GalleroColor("#FF336699"), configuration.backgroundColor)
        assertEquals(configuration.backgroundColor, configuration.clone().backgroundColor)

        // Equality relies on the configuration's equals, so a toJson round trip must keep every
        // field that equals compares.
        assertEquals(configuration, BarcodeScannerScreenConfiguration(configuration.toJson()))

        val parcel = Parcel.obtain()
        configuration.writeToParcel(parcel, 0)
        // Rewinds to the start of the written data; without it createFromParcel would read from
        // the end of the parcel.
        parcel.setDataPosition(0)
        val fromParcel = BarcodeScannerScreenConfiguration.CREATOR.createFromParcel(parcel)
        assertEquals(configuration, fromParcel)
        // the item mapper reaches the screen's activity through the intent's parcel
        assertTrue((fromParcel.useCase as MultipleScanningMode).barcodeInfoMapping.barcodeItemMapper is TestMapper)
        parcel.recycle()
    }

    @Test
    fun defaultsToSingleScanning() {
        assertTrue(BarcodeScannerScreenConfiguration(JSONObject()).useCase is SingleScanningMode)
    }

    /**
     * The body is empty because the test only checks that an object of this type survives the
     * parcel.
     */
    class TestMapper : BarcodeItemMapper {
        override fun mapBarcodeItem(item: BarcodeItem, onResult: BarcodeMappingResultCallback, onError: BarcodeMappingErrorCallback) {}
    }
}
