/*
 * Bridges React Native calls to the barcode wrapper's static operations. Calls that need a licence
 * go through licensed, which looks up the licence info first and runs the operation only when that
 * lookup returns a value. The scanner screen adds a round trip: native code emits a
 * barcodeItemMapper device event carrying an item as text, and JS answers through
 * onBarcodeItemMapper. Because the module listens for activity events from construction, activity
 * results delivered to this React context are passed on to the scanner UI wrapper.
 */
package io.gallero.barcodesdk.plugin.reactnative

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.barcode.operations.detection.SBBDetectBarcodes
import io.gallero.sdk_wrapper.barcode.operations.mock.SBBMock
import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBBarcodeDocumentParser
import io.gallero.sdk_wrapper.barcode.operations.pdf_extraction.SBBExtractFromPdf
import io.gallero.sdk_wrapper.barcode.operations.setup.SBBSetupOperations
import io.gallero.sdk_wrapper.barcode.rtuui.SBBRtuUi
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.operations.license.SBLicenseOperations

import org.json.JSONArray
import org.json.JSONObject

/**
 * The JS side's entry to the wrapper: each method turns its map into the JSONObject the operation
 * takes and settles the promise through an [SBResultDelegate]. JSON results reach JS as strings.
 */
class GalleroBarcodeSdkModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    init {
        // Registers at construction, so activity results delivered to this React context reach
        // onActivityResult below.
        reactContext.addActivityEventListener(this)
    }

    /**
     * JS finds the module under NAME, "GalleroBarcodeSdk".
     */
    override fun getName() = NAME

    /** A native map's hash map is already nested plain maps; a Java-only map keeps its nested maps as they are. */
    internal fun ReadableMap.toJson(): JSONObject = JSONObject(toHashMap().mapValues { (_, v) -> (v as? ReadableMap)?.toJson() ?: v })

    /**
     * Adapts one React promise to the wrapper's callback interface; a new adapter is made per call
     * and settles only the promise it wraps.
     */
    internal fun Promise.delegate() = object : SBResultDelegate {
        // For example, a JSONObject {"a":1} resolves as the string {"a":1}, while a Boolean or
        // null is passed to resolve unchanged.
        override fun onResolvePromise(result: Any?) =
            resolve(if (result is JSONObject || result is JSONArray) result.toString() else result)

        // The error's numeric code becomes the promise's code as text, and its message and
        // throwable are attached for the JS side.
        override fun onRejectPromise(error: SBWrapperError) =
            reject(error.code.toString(), error.message, error.throwable)
    }

    /**
     * One delegate serves both the licence lookup and the operation, so whichever of them settles
     * the promise does so through the same adapter.
     */
    private fun licensed(promise: Promise, operation: (LicenseInfo, SBResultDelegate) -> Unit) {
        val delegate = promise.delegate()
        // A null licence info skips the operation; the promise is then left to the lookup, which
        // was given the delegate.
        SBBWrapper.getLicenseInfoOrReject(delegate)?.let { operation(it, delegate) }
    }

    @ReactMethod
    fun initializeSdk(configuration: ReadableMap, promise: Promise) {
        // Setup gets the application context cast to Application, not the current activity, and
        // the whole configuration map converted to JSON.
        SBBSetupOperations.initializeSdk(
            reactContext.applicationContext as Application, configuration.toJson(), promise.delegate()
        )
    }

    @ReactMethod
    fun cleanupStorage(promise: Promise) {
        SBBSetupOperations.cleanup(promise.delegate())
    }

    @ReactMethod
    fun getLicenseInfo(promise: Promise) {
        // The licence info fetched by licensed is handed straight to the operation that reports
        // it.
        licensed(promise) { l, d -> SBLicenseOperations.getLicenseInfo(l, d) }
    }

    /**
     * Unlike the image-reference calls, this and the next four operations are called without a
     * licence lookup here.
     */
    @ReactMethod
    fun detectBarcodesOnImage(args: ReadableMap, promise: Promise) {
        SBBDetectBarcodes.detectOnImage(args.toJson(), promise.delegate())
    }

    @ReactMethod
    fun detectBarcodesOnPdf(args: ReadableMap, promise: Promise) {
        SBBDetectBarcodes.detectOnPdf(args.toJson(), promise.delegate())
    }

    @ReactMethod
    fun parseBarcodeDocument(args: ReadableMap, promise: Promise) {
        SBBBarcodeDocumentParser.parseDocument(args.toJson(), promise.delegate())
    }

    @ReactMethod
    fun extractImagesFromPdf(args: ReadableMap, promise: Promise) {
        SBBExtractFromPdf.extractImages(args.toJson(), promise.delegate())
    }

    @ReactMethod
    fun mockCamera(args: ReadableMap, promise: Promise) {
        SBBMock.camera(args.toJson(), promise.delegate())
    }

    /**
     * Every image-reference call below follows this pattern: the params map is converted inside
     * the lambda, so the conversion happens only after a licence was returned.
     */
    @ReactMethod
    fun getImageData(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.getImageData(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefClear(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefClear(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefDeserialize(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefDeserialize(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefEncodeImage(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefEncodeImage(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefFromEncodedBuffer(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefFromEncodedBuffer(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefFromImageFileUri(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefFromImageFileUri(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefHibernate(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefHibernate(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefInfo(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefInfo(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefRelease(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefRelease(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefSaveImage(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefSaveImage(l, params.toJson(), d) }
    }

    @ReactMethod
    fun imageRefSerialize(params: ReadableMap, promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.imageRefSerialize(l, params.toJson(), d) }
    }

    /**
     * Takes no params, so only the licence info and the delegate are passed; the same holds for
     * imageRefReleaseAll.
     */
    @ReactMethod
    fun imageRefMakeSnapshot(promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.makeSnapshot(l, d) }
    }

    @ReactMethod
    fun imageRefReleaseAll(promise: Promise) {
        licensed(promise) { l, d -> SBImageOperations.releaseAllImageRefs(l, d) }
    }

    @ReactMethod
    fun startBarcodeScanner(configuration: ReadableMap, promise: Promise) {
        // Without a current activity the promise is rejected at once with an IllegalStateException
        // wrapped as a wrapper error, and the scanner is not started.
        val activity = reactContext.currentActivity ?: return promise.delegate().onRejectPromise(SBWrapperError(IllegalStateException("No current activity")))
        // Whatever the wrapper passes to the trailing lambda is sent to JS as a string under
        // BARCODE_ITEM_MAPPER_EVENT; the answer comes back through onBarcodeItemMapper.
        SBBRtuUi.startBarcodeScanner(activity, configuration.toJson(), promise.delegate()) {
            reactContext.emitDeviceEvent(BARCODE_ITEM_MAPPER_EVENT, it.toString())
        }
    }

    @ReactMethod
    fun forceCloseBarcodeScanner(promise: Promise) {
        // Same activity check as startBarcodeScanner: with no current activity the promise is
        // rejected and the wrapper is never called.
        val activity = reactContext.currentActivity ?: return promise.delegate().onRejectPromise(SBWrapperError(IllegalStateException("No current activity")))
        SBBRtuUi.forceCloseBarcodeScanner(activity, promise.delegate())
    }

    /** JS's answer to a [BARCODE_ITEM_MAPPER_EVENT]: the item's uuid and its mapped data, or null when mapping failed. */
    @ReactMethod
    fun onBarcodeItemMapper(barcodeItemUuid: String, barcodeMappedData: ReadableMap?) {
        // A null map is passed on as null, not as an empty JSON object, so a failed mapping and an
        // empty one stay distinct.
        SBBRtuUi.onBarcodeItemMapper(barcodeItemUuid, barcodeMappedData?.toJson())
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code, result code and intent are forwarded as they are; the activity argument is
        // not passed on.
        SBBRtuUi.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * New intents are ignored by this module.
     */
    override fun onNewIntent(intent: Intent) {}

    /**
     * BARCODE_ITEM_MAPPER_EVENT is the device event name JS must subscribe to for the item-mapping
     * round trip.
     */
    companion object {
        const val NAME = "GalleroBarcodeSdk"
        const val BARCODE_ITEM_MAPPER_EVENT = "barcodeItemMapper"
    }
}
