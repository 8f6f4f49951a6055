/*
 * Runs the barcode scanner as an Activity: the launcher builds the Intent through ResultContract,
 * the activity reads the configuration back from it and draws BarcodeScannerContent with Compose,
 * and ResultContract turns the finishing result code and extras into a Result. onCreate hands
 * creation to BaseActivity's performOnCreate, and create does the setup. Force-close and submit
 * requests go to whatever callback the content registered through setForceCloseCallback, or fall
 * back to a plain cancel.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import app.scanner.BarcodeScannerContent
import io.gallero.common.Result
import io.gallero.sap.isValid
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.common.activity.getCloseReason
import java.lang.ref.WeakReference

/**
 * Shows the barcode scanner screen for the configuration it is started with, and finishes with
 * the scanned result, a cancellation, or the codes of BaseActivity (501 invalid licence, 502 SDK not
 * initialized).
 */
class BarcodeScannerActivity : BaseActivity() {

    /**
     * Held weakly so the activity does not keep the registering content alive; once it is
     * collected or was never set, forceClose and submitCurrentResult fall back to cancel().
     */
    private var forceCloseCallback: WeakReference<IForceCloseCallback>? = null

    /**
     * True when SapSingleton.getInstance() throws, which is how the SDK not being set up is
     * detected here.
     */
    override val terminateCondition = TerminateCondition {
        runCatching { SapSingleton.getInstance() }.isFailure
    }

    /**
     * super.onCreate is called inside create, not here, so setup belongs in create.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An invalid licence ends the screen before any content is set; the return keeps
        // setContent from running on a finishing activity.
        if (!SapSingleton.getInstance().getLicenseInfo().isValid) {
            cancelWithInvalidLicense()
            return
        }
        // A missing or unreadable configuration extra falls back to a default configuration rather
        // than failing.
        val configuration = intent.configuration() ?: BarcodeScannerScreenConfiguration()
        setContent {
            BarcodeScannerContent(this, configuration)
        }
    }

    fun finishWithResult(result: BarcodeScannerUiResult) {
        // The result travels as a Parcelable extra under EXTRA_RESULT, which
        // ResultContract.parseResult reads back.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }

    fun setForceCloseCallback(callback: WeakReference<IForceCloseCallback>) {
        forceCloseCallback = callback
    }

    override fun forceClose() {
        // The elvis reaches cancel() when no callback was set or its referent has been collected.
        forceCloseCallback?.get()?.forceClose() ?: cancel()
    }

    override fun submitCurrentResult() {
        forceCloseCallback?.get()?.submitCurrentResult() ?: cancel()
    }

    /**
     * Starts the screen with a configuration and reads back its result: the scanned result, or
     * the failure the screen finished with.
     */
    class ResultContract : ActivityResultContract<BarcodeScannerScreenConfiguration, Result<BarcodeScannerUiResult>>() {
        override fun createIntent(context: Context, input: BarcodeScannerScreenConfiguration): Intent =
            Intent(context, BarcodeScannerActivity::class.java).putExtra(EXTRA_CONFIGURATION, input)

        /**
         * Codes 501 and 502 are the ones BaseActivity finishes with; any other code, including
         * RESULT_CANCELED, takes the close reason from the intent if getCloseReason finds one,
         * else a plain cancellation.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result<BarcodeScannerUiResult> = when (resultCode) {
            // RESULT_OK without a readable result extra is reported as InvalidDataError, not as
            // success.
            Activity.RESULT_OK -> intent?.result()?.let { Result.Success(it) }
                ?: Result.InvalidDataError("No result in the scanner's answer")
            501 -> Result.InvalidLicenseError()
            502 -> Result.IllegalStateError("Gallero SDK is not initialized")
            else -> intent.getCloseReason() ?: Result.OperationCanceledError()
        }
    }

    companion object {
        private const val EXTRA_CONFIGURATION = "GALLERO_BARCODE_SCANNER_CONFIGURATION"
        private const val EXTRA_RESULT = "GALLERO_BARCODE_SCANNER_RESULT"

        /**
         * Closes a running scanner screen; with keepResult it first hands back what it has
         * scanned so far.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) =
            forceCloseInternal(context, BarcodeScannerActivity::class.java, keepResult)

        /**
         * The typed getParcelableExtra exists from API 33; older versions use the deprecated
         * untyped call, hence the suppression.
         */
        @Suppress("DEPRECATION")
        private fun Intent.configuration(): BarcodeScannerScreenConfiguration? =
            if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(EXTRA_CONFIGURATION, BarcodeScannerScreenConfiguration::class.java)
            else getParcelableExtra(EXTRA_CONFIGURATION)

        @Suppress("DEPRECATION")
        private fun Intent.result(): BarcodeScannerUiResult? =
            if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(EXTRA_RESULT, BarcodeScannerUiResult::class.java)
            else getParcelableExtra(EXTRA_RESULT)
    }
}
