/*
 * Defers one of several unrelated actions behind a single Runnable by storing an integer kind plus
 * four untyped argument slots, which run() casts back to the types the matching branch expects.
 * Branches update bottom sheet state, invoke a method reflectively through a dynamic proxy,
 * release a texture surface, classify text, schedule work steps, route a log event to a transport
 * backend, forward camera capture callbacks, or pass their slots to static helpers in UI,
 * dev-support, barcode and picker classes. The three constructors differ only in which parameter
 * lands in which slot, and the last one fixes the kind at 5. Slot types are checked only when
 * run() executes, so a mismatched slot fails there and not at construction.
 */
package app.task

import app.backend.TransportConfig
import app.camera.RequestCompleteListener
import app.concurrent.Completer
import app.context.ContextProvider
import app.dispatch.SurfaceRequest
import app.event.EventPayload
import app.event.LogEvent
import app.locale.Language
import app.logging.Logger2
import app.mapping.RowMapper
import app.model.Classifier
import app.proxy.ChainedProxyHandler
import app.proxy.ChainedProxyInvoker
import app.proxy.ProxyInvoker
import app.proxy.ProxyTarget
import app.proxy.ReflectionUtil
import app.runtime.TransportRuntime
import app.safety.CrashGuard
import app.shared.JobInfo
import app.store.LogStore
import app.suggest.ResultStore
import app.suggest.TextFeatures
import app.suggest.TextModel
import app.tasks.TaskSource
import app.ui.TextureViewImpl
import app.work.JobStep
import app.work.WorkSchedulers
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.CameraView
import io.gallero.sdk.camera.dor
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodesOnPdfArguments
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import android.graphics.RectF
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface
import android.view.View

import androidx.appcompat.widget.e1_2
import androidx.fragment.app.l0_2
import androidx.work.a_2
import androidx.work.impl.WorkDatabase

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.devsupport.DefaultDevLoadingViewImplementation
import com.facebook.react.devsupport.DevSupportManagerBase
import com.facebook.react.modules.camera.ImageStoreManager
import com.reactcommunity.rndatetimepicker.DatePickerModule
import com.reactcommunity.rndatetimepicker.MaterialDatePickerModule
import com.reactcommunity.rndatetimepicker.MaterialTimePickerModule
import com.reactcommunity.rndatetimepicker.TimePickerModule

import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.logging.Logger

import org.json.JSONObject

/**
 * Runs one of several deferred actions; [taskKind] selects the action and the four
 * argument slots hold its inputs.
 */
class DispatchTask : Runnable {

    /**
     * Branches exist for 0 through 20; any other value, including negatives, falls through to the
     * time picker branch.
     */
    val taskKind: Int
    /**
     * Slot roles depend on the kind, and the local names in run() follow kind 0. For kind 6, for
     * example, firstArg is an x offset and secondArg is a message.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val fourthArg: Any?

    constructor(a: Any?, b: Any?, c: Any?, d: Any?, kind: Int) {
        // Parameters a through d fill the four slots in positional order.
        taskKind = kind
        firstArg = a
        secondArg = b
        thirdArg = c
        fourthArg = d
    }

    /**
     * The slots are read into locals once and then recast per branch. Non-null casts such as `as
     * String` or `as TextureViewImpl` throw if the slot holds null.
     */
    override fun run() {
        val holder = firstArg
        val title = secondArg
        val fields = thirdArg
        val data = fourthArg

        when (taskKind) {
            0 -> {
                // Here fields and data are cast to non-nullable Map and List, so a null in either
                // slot throws before any update.
                val e = holder as e1_2
                val titleText = title as String?
                val nonNullFields = fields as Map<*, *>
                val nonNullData = data as List<*>

                // The holder's a field must hold a BottomSheetState and its g field an
                // AtomicMarkableReference; otherwise the cast throws.
                val sheetState = e.a as BottomSheetState
                val headerRef = e.g as AtomicMarkableReference<*>

                // Only the reference is consulted; the mark bit is ignored, and the title is
                // updated only when the reference is a non-null String.
                if (headerRef.reference as String? != null) {
                    sheetState.updateTitle(titleText, headerRef.reference as String?)
                }
                // An empty map or list skips its update. The map is always sent with a false flag.
                if (!nonNullFields.isEmpty()) {
                    sheetState.updateMap(titleText, nonNullFields, false)
                }
                if (!nonNullData.isEmpty()) {
                    sheetState.updateList(titleText, nonNullData)
                }
            }

            1 -> {
                // This cast sits outside the try below, so a wrong slot type escapes run() instead
                // of reaching CrashGuard.
                val holder2 = holder as ProxyInvoker?
                val cb = title as Runnable?
                val args = fields as ProxyTarget?
                val prefs = data as ArrayList<*>?

                if (CrashGuard.isDisabled(ProxyInvoker::class.java)) return

                // Any Throwable raised while building the proxy, resolving arguments or invoking
                // is handed to CrashGuard under the ProxyInvoker class, so it does not leave
                // run().
                try {
                    val iface = holder2!!.interfaceType
                    // The proxy implements interfaceType and is passed as the last argument of
                    // invokeMethod. Kind 1 gives the handler the Runnable directly with mode 0,
                    // whereas kind 2 wraps it in a one-element array with mode 1.
                    val handler = Proxy.newProxyInstance(
                        iface.classLoader,
                        arrayOf(iface),
                        ChainedProxyHandler(holder2, cb, 0)
                    )

                    // The resolver merges the ProxyTarget and the preference list into the
                    // argument array used for the reflective call.
                    val finalArgs = holder2.resolver.resolve(args, prefs)
                    val targetClass = holder2.targetClass
                    val method = holder2.method
                    // The target is null when CrashGuard has disabled this invoker or when reading
                    // it throws. In the throwing case the error is reported against the holder
                    // instance, and the call still proceeds with the null target.
                    val target = if (CrashGuard.isDisabled(holder2)) null
                    else try {
                        holder2.target
                    } catch (t: Throwable) {
                        CrashGuard.handle(t, holder2)
                        null
                    }

                    ReflectionUtil.invokeMethod(targetClass, method, target, finalArgs, handler)
                } catch (t: Throwable) {
                    CrashGuard.handle(t, ProxyInvoker::class.java)
                }
            }

            2 -> {
                // This branch mirrors kind 1 but uses the chained invoker's proxyInterface and
                // buildArgs.
                val holder3 = holder as ChainedProxyInvoker?
                val cb = title as Runnable?
                val args = fields as ProxyTarget?
                val prefs = data as ArrayList<*>?

                if (CrashGuard.isDisabled(ChainedProxyInvoker::class.java)) return

                try {
                    val iface = holder3!!.proxyInterface
                    val handler = Proxy.newProxyInstance(
                        iface.classLoader,
                        arrayOf(iface),
                        ChainedProxyHandler(holder3, arrayOf<Any?>(cb), 1)
                    )

                    val finalArgs = holder3.buildArgs(args, prefs)
                    // A null from buildArgs skips the reflective call entirely; no error is
                    // reported.
                    if (finalArgs != null) {
                        val targetClass = holder3.targetClass
                        val method = holder3.method
                        val target = if (CrashGuard.isDisabled(holder3)) null
                        else try {
                            holder3.target
                        } catch (t: Throwable) {
                            CrashGuard.handle(t, holder3)
                            null
                        }

                        ReflectionUtil.invokeMethod(targetClass, method, target, finalArgs, handler)
                    }
                } catch (t: Throwable) {
                    CrashGuard.handle(t, ChainedProxyInvoker::class.java)
                }
            }

            3 -> {
                // The texture view's processor is closed before the previous surface is released.
                val view = holder as TextureViewImpl
                val prevSurface = title as Surface
                val wrapper = fields as Completer?
                val config = data as SurfaceRequest?

                Logger2.d("TextureViewImpl", "Safe to release surface.")

                // The processor is nulled after closing so a later pass does not close it twice.
                view.dataProcessor?.let {
                    it.close()
                    view.dataProcessor = null
                }

                prevSurface.release()

                // Identity checks clear the completer and surface request only if they are still
                // the objects captured when this task was built. A newer completer or request
                // installed since then is left in place.
                if (view.completer === wrapper) view.completer = null
                if (view.surfaceRequest === config) view.surfaceRequest = null
            }

            4 -> {
                // Prediction is guarded twice. The outer catch sends non-Exception Throwables to
                // CrashGuard, and the inner catch drops every Exception.
                val featureMap = holder as JSONObject?
                val fieldName = title as String?
                val model = fields as TextModel?
                val nodeId = data as String?

                if (CrashGuard.isDisabled(TextModel::class.java)) return

                try {
                    try {
                        // The device language is lowercased with the default locale before being
                        // used as the feature key.
                        val lang = Language.getLanguage(ContextProvider.current()).lowercase(Locale.getDefault())
                        val features = TextFeatures.computeFeatures(lang, featureMap)
                        // A null model throws a NullPointerException here, which the inner catch
                        // swallows, so nothing is stored.
                        val text = TextFeatures.buildInput(fieldName, model!!.config, lang)

                        // A null feature vector skips classification, so ResultStore receives
                        // nothing for this node.
                        if (features != null) {
                            // A single input row is classified, and only the first returned label
                            // is used. A null result stores nothing.
                            Classifier.predict(2, arrayOf(features), arrayOf(text))?.let { classes ->
                                val label = classes[0]
                                // The label is recorded for nodeId even when it is "other".
                                ResultStore.put(nodeId, label)

                                // Only labels other than "other" are fed back into TextFeatures
                                // with their field name and features.
                                if (label != "other") {
                                    TextFeatures.store(label, fieldName, features)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Prediction failures are ignored.
                    }
                } catch (t: Throwable) {
                    CrashGuard.handle(t, TextModel::class.java)
                }
            }

            5 -> {
                // Every step is tagged with the job id before the whole list is scheduled. If the
                // list is empty, the job!! check never runs, so a null job passes through to
                // scheduling.
                val steps = data as List<JobStep>
                val job = holder as JobInfo?
                val ctx = title as a_2?
                val db = fields as WorkDatabase?

                steps.forEach { it.attach(job!!.jobId) }
                WorkSchedulers.schedule(ctx, db, steps)
            }

            6 -> {
                // The slots are read out of order: the first and third hold the offsets, the
                // second holds the message and the fourth holds the view. They are then passed in
                // offset, offset, view, message order.
                val offsetX = holder as Int?
                val offsetY = fields as Int?
                val viewImpl = data as DefaultDevLoadingViewImplementation?
                val message = title as String?

                DefaultDevLoadingViewImplementation.a(offsetX, offsetY, viewImpl, message)
            }

            7 -> {
                // All four slots are forwarded unchanged, in slot order.
                val manager = holder as DevSupportManagerBase?
                val label = title as String?
                val file = fields as File?
                val cb = data as DevSupportManagerBase.CallbackWithBundleLoader?
                DevSupportManagerBase.k(manager, label, file, cb)
            }

            8 -> {
                // All four slots are forwarded unchanged, in slot order.
                val pdfArgs = holder as SBDetectBarcodesOnPdfArguments?
                val extractor = title as PdfImagesExtractor?
                val delegate = fields as SBResultDelegate?
                val scanner = data as BarcodeScanner?

                SBDetectBarcodes.c(pdfArgs, extractor, delegate, scanner)
            }

            9 -> {
                // The handler and context casts are non-null. The call reorders the slots to
                // handler, status, feature, context.
                val handler = holder as SDKLicenseErrorHandlerImpl
                val context = title as String
                val licenseStatus = fields as LicenseStatus?
                val feature = data as Feature?
                SDKLicenseErrorHandlerImpl.ier(handler, licenseStatus, feature, context)
            }

            10 -> {
                // All four slots are forwarded unchanged, in slot order.
                val view = holder as View?
                val bounds = title as RectF?
                val polygonView = fields as BarcodePolygonsStaticView?
                val labels = data as ArrayList<*>?

                BarcodePolygonsStaticView.a(view, bounds, polygonView, labels)
            }

            11 -> {
                // This branch has the same shape as kind 10, but it targets the animated polygon
                // view's helper.
                val view = holder as View?
                val area = title as RectF?
                val layer = fields as BarcodePolygonsView?
                val hints = data as ArrayList<*>?

                BarcodePolygonsView.f(view, area, layer, hints)
            }

            12 -> {
                // All four slots are forwarded unchanged, in slot order.
                val preview = holder as CameraView?
                val flag = title as AtomicBoolean?
                val dispatcher = fields as dor?
                val imageData = data as ByteArray?

                dor.dor(preview, flag, dispatcher, imageData)
            }

            13 -> {
                // The transport name is read before the try, so a failure in these casts or that
                // read escapes run() without completing the source.
                val runtime = holder as TransportRuntime
                val event = title as LogEvent
                val targetName = event.transportName
                val source = fields as TaskSource
                val payload = data as EventPayload?

                val log1: Logger = TransportRuntime.logger

                try {
                    // The backend is looked up by the event's transport name.
                    val backend = runtime.backends.get(targetName)

                    // An unregistered name is logged and completes the source with an
                    // IllegalArgumentException that names the transport.
                    if (backend == null) {
                        val errMsg = "Transport backend '$targetName' is not registered"
                        log1.warning(errMsg)
                        source.complete(IllegalArgumentException(errMsg))
                    } else {
                        // The backend transforms the payload, and the result is queued on the
                        // runtime's store wrapped in a RowMapper with mode 11. The source
                        // completes with null only after the push returns.
                        val transformed = (backend as TransportConfig).transform(payload)
                        (runtime.store as LogStore).push(RowMapper(runtime, event, transformed, 11))
                        source.complete(null)
                    }
                } catch (ex: Exception) {
                    // Any Exception from the lookup, transform or push is logged and passed to the
                    // source as the completion error.
                    log1.warning("Error scheduling event " + ex.message)
                    source.complete(ex)
                }
            }

            14 -> {
                // Kinds 14 to 16 share one shape: they cast the listener's callback to a
                // CaptureCallback and forward the session and request. Only the type of the fourth
                // slot and the callback method differ.
                val listener = holder as RequestCompleteListener
                val session = title as CameraCaptureSession
                val request = fields as CaptureRequest
                val result = data as TotalCaptureResult
                (listener.callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(session, request, result)
            }

            15 -> {
                // This branch forwards a partial CaptureResult to onCaptureProgressed.
                val listener = holder as RequestCompleteListener
                val session = title as CameraCaptureSession
                val request = fields as CaptureRequest
                val result = data as CaptureResult
                (listener.callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(session, request, result)
            }

            16 -> {
                // This branch forwards a CaptureFailure to onCaptureFailed.
                val listener = holder as RequestCompleteListener
                val session = title as CameraCaptureSession
                val request = fields as CaptureRequest
                val failure = data as CaptureFailure
                (listener.callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(session, request, failure)
            }

            17 -> {
                // All four slots are forwarded unchanged, in slot order.
                val imageManager = holder as ImageStoreManager?
                val fileUrl = title as String?
                val onSuccess = fields as Callback?
                val onError = data as Callback?
                ImageStoreManager.a(imageManager, fileUrl, onSuccess, onError)
            }

            18 -> {
                // All four slots are forwarded unchanged, in slot order.
                val module = holder as DatePickerModule?
                val activity = title as l0_2?
                val options = fields as ReadableMap?
                val promise = data as Promise?
                DatePickerModule.a(module, activity, options, promise)
            }

            19 -> {
                // The material pickers expect the slots in options, promise, activity, module
                // order, which is the reverse role order of kinds 18 and 21.
                val options = holder as ReadableMap?
                val promise = title as Promise?
                val activity = fields as l0_2?
                val module = data as MaterialDatePickerModule?
                MaterialDatePickerModule.a(options, promise, activity, module)
            }

            20 -> {
                // This branch has the same slot order as kind 19.
                val options = holder as ReadableMap?
                val promise = title as Promise?
                val activity = fields as l0_2?
                val module = data as MaterialTimePickerModule?
                MaterialTimePickerModule.a(options, promise, activity, module)
            }

            else -> {
                // This branch is reached for any kind not listed above.
                val module = holder as TimePickerModule?
                val activity = title as l0_2?
                val options = fields as ReadableMap?
                val promise = data as Promise?
                TimePickerModule.a(module, activity, options, promise)
            }
        }
    }

    /**
     * The method string goes into secondArg, and the target is stored in thirdArg, not secondArg.
     */
    constructor(source: Any?, target: Any?, data: Any?, method: String?, kind: Int) {
        taskKind = kind
        firstArg = source
        thirdArg = target
        fourthArg = data
        secondArg = method
    }

    /**
     * This constructor fixes the kind at 5 and places each argument in the slot where the kind 5
     * branch reads it.
     */
    constructor(labels: List<JobStep>?, jobInfo: JobInfo?, ctx: a_2?, db: WorkDatabase?) {
        taskKind = 5
        fourthArg = labels
        firstArg = jobInfo
        secondArg = ctx
        thirdArg = db
    }
}
