/*
 * Collects barcode SDK settings through chained setters that each store a value and return the
 * same instance, then applies them all in initialize. initialize installs the logger, loads the
 * native libraries, sets up the license manager with a wrapped error handler, optionally passes
 * the platform performance hint manager to the adapter, prepares TensorFlow with the acceleration
 * flags, and builds the SDK from a Configuration of directory, file storage and PDF extractor
 * settings. Setters only affect a later initialize call, so they must come before it. The
 * companion object holds a process-wide initialized flag and the single-thread dispatcher used for
 * background GPU model precompilation.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.PerformanceHintManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.PerformanceHintSessionAdapter
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sdk.Initializable
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.GalleroSdkInitializerCommonApi
import io.gallero.sdk.SdkInitializer
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleroBarcodeScannerSDKInitializer : SdkInitializer,
    GalleroSdkInitializerCommonApi<GalleroBarcodeScannerSDKInitializer> {

    /**
     * Only consulted when no explicit logger is stored in sdkLogger; it then chooses between
     * DebugLog and StubLogger.
     */
    private var loggingEnabled: Boolean = false
    private var precompileEnabled = false
    private var precompilingCallback: (() -> Unit)? = null
    /**
     * Filled by logger() or set to StubLogger by withLogging(false); when non-null it wins over
     * loggingEnabled.
     */
    private var sdkLogger: Logger? = null
    private var errorHandler: IGalleroSDKLicenseErrorHandler? = null
    private var sdkDirectory: File? = null
    private var nativeLoggingEnabled: Boolean = false
    private var licenseKey: String? = null
    private var xnnpackEnabled = true
    private var gpuEnabled = true
    private var performanceHintApiEnabled = true
    /**
     * pdfImagesExtractorType replaces only the type through copy, so any other settings in this
     * object are kept.
     */
    private var pdfImagesExtractorSettings = PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    /**
     * useFileEncryption replaces this whole object, so the encryption flag and custom processor
     * are always set together.
     */
    private var fileStorageSettings = FileStorageSettings.Builder().useFileEncryption(false).build()

    fun allowGpuAcceleration(enable: Boolean): GalleroBarcodeScannerSDKInitializer {
        this.gpuEnabled = enable
        return this
    }

    fun allowXnnpackAcceleration(enable: Boolean): GalleroBarcodeScannerSDKInitializer {
        this.xnnpackEnabled = enable
        return this
    }

    override fun initialize(application: Application): LicenseInfo {
        // Precedence is explicit logger, then DebugLog if logging is on, then StubLogger; for
        // example withLogging(false) stores a StubLogger, so the first branch is taken.
        val loggerToSet = sdkLogger ?: if (loggingEnabled) DebugLog(application) else StubLogger()
        LoggerProvider.setLogger(loggerToSet)

        // Both native libraries are loaded before the native logger hookup and TensorFlow
        // preparation below.
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")

        val logger = LoggerProvider.getLogger()
        if (nativeLoggingEnabled) {
            NativeLogger.setNativeLogger(logger)
        }

        // The key is null unless license() was called first; the wrapped handler may also hold a
        // null user handler.
        SapSingleton.initializeSapManager(application, licenseKey)
        val sapManager = SapSingleton.getInstance()
        sapManager.setLicenseErrorHandler(SDKLicenseErrorHandlerImpl(errorHandler, logger))

        // The performance hint service exists only from Android S; the safe cast leaves the
        // adapter with null if the service has another type.
        if (performanceHintApiEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val adapter = PerformanceHintSessionAdapter
            adapter.setPerformanceHintManager(application.getSystemService(Context.PERFORMANCE_HINT_SERVICE) as? PerformanceHintManager)
        }

        // isInitialized reports true from this point, before TensorFlow and the SDK object are set
        // up.
        initialized = true
        // NOTE: initialize the TensorFlow
        TensorFlowUtils.prepareTensorFlow(xnnpackEnabled, gpuEnabled)
        if (precompileEnabled) {
            // Runs on the single background thread: the callback is invoked on the main thread
            // first, and precompilation starts only after it returns, so the callback marks the
            // start, not the end, of precompiling.
            MainScope().launch(backgroundDispatcher) {
                withContext(Dispatchers.Main) {
                    precompilingCallback?.invoke()
                }
                GalleroBarcodeDocumentParser.precompileGpuModels()
            }
        }

        val licenseInfo = sapManager.getLicenseInfo()

        // The configuration captures current setter values; later setter calls do not change the
        // SDK built here.
        val configuration = GalleroBarcodeScannerSDK.Configuration(sdkDirectory, fileStorageSettings, pdfImagesExtractorSettings)
        GalleroBarcodeScannerSDK(application, configuration)

        logger.i("GalleroSDKInitializer", licenseInfo.licenseStatusMessage)

        // NOTE: initialises encryption for internal ImageRefs Readers & Writers which based on the SDK file IO processor
        val fileIOProcessor = GalleroBarcodeScannerSDK(application).fileIOProcessor()
        // NOTE: setup encrypted or plain ImageRef reading and writing
        if (fileIOProcessor.useEncryption) {
            // ImageRef uses the processor as its crypting provider only when encryption is on;
            // decoders below are registered in both cases.
            ImageRef.setStorageCryptingProvider(fileIOProcessor)
        }
        ImageRef.registerPlatformImageDecoders()

        return licenseInfo
    }

    fun license(application: Application, license: String): GalleroBarcodeScannerSDKInitializer {
        this.licenseKey = license
        return this
    }

    fun licenseErrorHandler(licenseErrorHandler: IGalleroSDKLicenseErrorHandler): GalleroBarcodeScannerSDKInitializer {
        this.errorHandler = licenseErrorHandler
        return this
    }

    fun pdfImagesExtractorType(type: PdfImagesExtractor.Type): GalleroBarcodeScannerSDKInitializer {
        this.pdfImagesExtractorSettings = pdfImagesExtractorSettings.copy(extractorType = type)
        return this
    }

    /**
     * The default callback does nothing; setting it also turns precompilation on.
     */
    fun precompileGpuMlModels(precompilingCallback: () -> Unit = {}): GalleroBarcodeScannerSDKInitializer {
        this.precompilingCallback = precompilingCallback
        this.precompileEnabled = true
        return this
    }

    fun sdkFilesDirectory(
        application: Application,
        sdkFilesDirectory: File
    ): GalleroBarcodeScannerSDKInitializer {
        this.sdkDirectory = sdkFilesDirectory
        return this
    }

    /**
     * Builds fresh settings on each call, so a custom processor from an earlier call is dropped
     * when none is passed.
     */
    fun useFileEncryption(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor? = null
    ): GalleroBarcodeScannerSDKInitializer {
        val fileStorageSettingsBuilder = FileStorageSettings.Builder().useFileEncryption(enableFileEncryption)
        fileIOProcessor?.let {
            fileStorageSettingsBuilder.useCustomFileIOProcessor(it)
        }
        this.fileStorageSettings = fileStorageSettingsBuilder.build()
        return this
    }

    override fun logger(logger: Logger): GalleroBarcodeScannerSDKInitializer {
        this.sdkLogger = logger
        return this
    }

    override fun setPerformanceHintApiEnabled(enabled: Boolean): GalleroBarcodeScannerSDKInitializer {
        this.performanceHintApiEnabled = enabled
        return this
    }

    /**
     * Turning logging off overwrites any logger set through logger(), so logger() must be called
     * after withLogging(false) to keep a custom logger.
     */
    override fun withLogging(useLog: Boolean, enableNativeLogging: Boolean): GalleroBarcodeScannerSDKInitializer {
        if (useLog) {
            Log.w("Gallero Barcode SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        this.loggingEnabled = useLog
        this.nativeLoggingEnabled = enableNativeLogging
        if (!useLog) {
            sdkLogger = StubLogger()
        }
        return this
    }

    /**
     * Shared by all initializer instances in the process.
     */
    companion object: Initializable {
        private var initialized = false

        /**
         * One thread for the process, so precompile jobs from repeated initialize calls run one
         * after another.
         */
        internal val backgroundDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        @JvmStatic
        override val isInitialized: Boolean
            get() = initialized
    }
}
