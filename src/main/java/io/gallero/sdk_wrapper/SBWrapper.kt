package io.gallero.sdk_wrapper

import android.app.Application

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.gallero.common.Result
import io.gallero.sap.isValid
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.barcode.json_helpers.SBBarcodeScannerConfigurationTypeAdapter
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SBWrapper {
    internal lateinit var sdkType: SBSDKType
    internal lateinit var loggerTag: String

    /**
     * Both pools are created on first access. The cached pool grows without bound and reuses idle
     * threads.
     */
    private val threadPoolLazy by lazy { createThreadPool() }
    private val gsonBuilderLazy by lazy { createGsonBuilder() }
    internal lateinit var gson: Gson
    internal var application: Application? = null
    internal val threadPool: ExecutorService
        get() : ExecutorService {
            return this.threadPoolLazy
        }

    internal val gsonBuilder: GsonBuilder
        get() : GsonBuilder {
            return this.gsonBuilderLazy
        }

    init {
        this.sdkType = SBSDKType.DS
        this.loggerTag = "GalleroSDKWrapper"
        // gson is built once from the builder here; adapters registered on gsonBuilder later are
        // not seen by this instance.
        this.gson = this.gsonBuilder.create()
    }

    /**
     * Set to true only by setWrapperInitializationAndSendResult and never reset here.
     */
    private var initialized = false

    private fun createGsonBuilder(): GsonBuilder = GsonBuilder().registerTypeAdapter(
        BarcodeScannerConfiguration::class.java,
        SBBarcodeScannerConfigurationTypeAdapter()
    )
    private fun createThreadPool(): ExecutorService = Executors.newCachedThreadPool()

    /**
     * Run the [functionCall] function parameter
     * @param licenseInfo licence info of the SDK, required if [requiresValidLicense] is set
     * @param failureResultDelegate use to dispatch any of the errors found while running the function
     * @param requiresInitialization boolean representation if method needs an initialized wrapper. True by default
     * @param requiresValidLicense boolean representation if method needs a valid license. True by default
     * */
    internal fun <T> runFunction(
        licenseInfo: LicenseInfo?,
        failureResultDelegate: SBResultDelegate,
        requiresInitialization: Boolean = true,
        requiresValidLicense: Boolean = true,
        functionCall: () -> T,
    ): T? {
        // Validate the initialization state if required
        if (requiresInitialization && !initialized) {
            // The initialization check runs before the license check, so an uninitialized wrapper
            // reports ApplicationNotSet even with a bad license.
            failureResultDelegate.sendFailureOnMainThread(
                failureResult = SBWrapperError.ApplicationNotSet()
            )
            return null
        }

        // Validate the license requirement if specified
        if (requiresValidLicense) {
            // licenseInfo must be non-null whenever requiresValidLicense is set. A null throws
            // here, outside the try below, so the caller sees it and the delegate does not.
            if (!licenseInfo!!.isValid) {
                failureResultDelegate.sendFailureOnMainThread(failureResult = Result.InvalidLicenseError())
                return null
            }
        }

        // A null return means either a failure already sent to the delegate or a null produced by
        // functionCall itself.
        try {
            // Attempt to execute the function and return its result
            return functionCall()
        } catch (e: Throwable) {
            // Catch any exceptions (including Throwable) and send them to the failure delegate
            failureResultDelegate.sendFailureOnMainThread(failureResult = e)
            return null // Return null in case of an exception
        }
    }


    internal fun setWrapperInitializationAndSendResult(
        licenseInfo: LicenseInfo,
        resultDelegate: SBResultDelegate
    ) {
        // The flag is set before the result is sent, so code reacting to the result can already
        // pass the initialization check.
        initialized = true
        LoggerProvider.logger.i(SBWrapper.loggerTag, "Gallero ${SBWrapper.sdkType} initialized")

        // Send a result to the handle that initialization was successful
        resultDelegate.sendResultOnMainThread(
            result = licenseInfo.toJson()
        )
    }

}
