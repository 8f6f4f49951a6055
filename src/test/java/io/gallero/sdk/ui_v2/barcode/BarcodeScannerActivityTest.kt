/*
 * Checks that BarcodeScannerActivity, launched through its ResultContract after SapSingleton was
 * initialized with null, finishes at once with result code 501. It also checks that the same
 * contract turns that result into Result.InvalidLicenseError.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import io.gallero.common.Result
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerActivityTest {

    @Test
    fun refusedLicenceFinishesWithTheLicenceCode() {
        val app = RuntimeEnvironment.getApplication()
        SapSingleton.initializeSapManager(app, null)
        val contract = BarcodeScannerActivity.ResultContract()
        val intent = contract.createIntent(app, BarcodeScannerScreenConfiguration())

        // setup takes the activity through create, start and resume, and the activity must already
        // be finishing when it returns.
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        val shadow = shadowOf(activity)
        assertEquals(501, shadow.resultCode)
        // The result is parsed by the same contract instance that created the launch intent.
        assertTrue(contract.parseResult(shadow.resultCode, shadow.resultIntent) is Result.InvalidLicenseError)
    }
}
