/*
 * Checks, under Robolectric, that the licence manager set up with a null second argument refuses a
 * feature both through the silent check and the normal check, and that only the normal check
 * reports to the licence error handler. The test idles the main looper before each look at the
 * collected reports, so any report posted there has already run.
 */
package io.gallero.sap

import android.app.Application
import android.os.Looper
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.StubLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SapManagerTest {

    @Test
    fun checkLicenseStatusRefusesAndTellsTheErrorHandlerOnMainThread() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The assertions below rely on the licence set up here being inactive.
        SapSingleton.initializeSapManager(app, null)
        val sapManager = SapSingleton.getInstance()
        val told = mutableListOf<Pair<LicenseStatus, Feature>>()
        sapManager.setLicenseErrorHandler(
            SDKLicenseErrorHandlerImpl({ status, feature, _ -> told += status to feature }, StubLogger())
        )

        assertFalse(sapManager.checkLicenseStatusSilently(Feature.BARCODE_SCANNER))
        // Idling first means an empty list shows that nothing was posted, rather than a report
        // still waiting in the queue.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), told)

        assertFalse(sapManager.checkLicenseStatus(Feature.BARCODE_SCANNER))
        assertFalse(sapManager.isLicenseActive())
        shadowOf(Looper.getMainLooper()).idle()
        // The expected status is read back from getLicenseInfo, so the test does not pin one
        // particular failure status.
        assertEquals(listOf(sapManager.getLicenseInfo().status to Feature.BARCODE_SCANNER), told)
    }
}
