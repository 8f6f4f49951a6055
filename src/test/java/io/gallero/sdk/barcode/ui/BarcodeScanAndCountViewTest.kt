/*
 * Runs the scan-and-count view with the mock camera type, showing one image that holds a QR code
 * and a Code 128, and checks that frames are only scanned when the controller asks for it. The
 * camera type is a process-wide setting on GalleroCameraViewConfigurationProvider. It is set
 * before the view is built and reset to CameraX after each test, so other tests do not get the
 * mock. Two scanAndCount requests, separated by continueScanning, each count both barcodes and
 * each report them through the callback.
 */
package io.gallero.sdk.barcode.ui

import android.app.Application
import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.mock.barcodesImage
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.show
import io.gallero.sdk.ui.camera.mock.startedActivity
import io.gallero.sdk.ui.camera.mock.writePng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScanAndCountViewTest {

    @After
    fun resetCameraType() {
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    @Test
    fun scanAndCountWithTheMockCameraCountsTheFramesBarcodesAndReportsThem() {
        val activity = startedActivity()
        // Set before the view is constructed and initCamera is called.
        GalleroCameraViewConfigurationProvider.cameraViewType =
            mockCameraType(activity.writePng(barcodesImage("count me", "CODE128-7"), "barcodes.png"))
        val view = BarcodeScanAndCountView(activity)
        activity.show(view)
        val reported = mutableListOf<List<BarcodeItem>>()
        view.initCamera()
        // The callback fails the test on any error or licence error, and records only finished
        // scans.
        view.initScanningBehavior(
            BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow(),
            object : IBarcodeScanCountViewCallback {
                override fun onScanAndCountStarted() = Unit
                override fun onScanAndCountFinished(barcodes: List<BarcodeItem>) {
                    reported += barcodes
                }
                override fun onError(error: Result.Failure) = throw error
                override fun onLicenseError() = throw AssertionError("licence error")
                override fun onCameraOpen() = Unit
                override fun onCapturedImage(bitmap: Bitmap?, uid: String) = Unit
                override fun onCaptureError(errorMessage: String?, canRetry: Boolean) = Unit
            }
        )
        idleFor(1000)
        // frames are only scanned on request
        assertEquals(emptyList<Any>(), reported)

        // Each request is followed by 1000 ms of idling, so that scan can finish and report before
        // the next step.
        view.getViewController().scanAndCount()
        idleFor(1000)
        view.getViewController().continueScanning()
        view.getViewController().scanAndCount()
        idleFor(1000)

        // associate keeps one entry per format. That is enough here because the image has exactly
        // one QR code and one Code 128, and two scans give each a count of 2.
        val counted = view.countedBarcodes.entries.associate { it.key.format to it.value }
        assertEquals(mapOf(BarcodeFormat.QR_CODE to 2, BarcodeFormat.CODE_128 to 2), counted)
        // Both reports hold the same two texts, so distinct collapses them into one set. The size
        // check then confirms that there were two reports.
        assertEquals(listOf(setOf("count me", "CODE128-7")), reported.map { it.map(BarcodeItem::text).toSet() }.distinct())
        assertEquals(2, reported.size)
    }
}
