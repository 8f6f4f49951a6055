/*
 * Bundles one deferred action as a Runnable: caseId picks the action, and three untyped slots hold
 * the object it acts on and its two inputs. run() casts the slots to the types that case expects.
 * Some cases do the work inline, such as observer swaps, assignment logging, renderer setup,
 * custom-key writes, disk-cache writes, reflective listener proxies, surface requests and job
 * completion. Others pass the three values to a static method elsewhere. No branch checks the
 * types first, so wrong values fail with ClassCastException when the runnable runs, not when it is
 * built.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.H0_2
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.th3rdwave.safeareacontext.SafeAreaView
import io.invertase.firebase.config.UniversalFirebaseConfigModule
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.ui.BarcodeScanAndCountView
import io.gallero.sdk.barcode.ui.`BarcodeScanAndCountView$initCamera$2`
import io.gallero.sdk.camera.CameraView
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.dor
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.`GalleroCameraXView$tryTakePicture$1$1`
import io.gallero.sdk.ui.camera.doj
import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodesOnImageArguments
import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBarcodeDocumentParser
import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBarcodeDocumentParserArgs
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.operations.image_operations.SBImageRefFromFileUriParams
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONObject
import analytics.AnalyticsLogger
import analytics.AnalyticsProvider
import cachekeys.CacheKey
import cachevalues.CacheValue
import config.ConfigValue
import crashlytics.CrashlyticsController
import crashlytics.CrashlyticsHolder
import diskcache.CacheEventListener
import diskcache.CacheWriter
import experiments.ExperimentConfig
import futures.CompleterCallback
import handlers.EntryHandler
import logging.JobLogger
import metadata.CrashlyticsCore
import observers.StateObserver
import providers.WeakProviderRef
import reflection.ChainedProxyHandler
import reflection.ChainedProxyInvoker
import reflection.ProxyHandler
import reflection.ProxyInvoker
import reflection.ProxyTarget
import reflection.ReflectionUtil
import rendering.ContextHolder
import safety.CrashGuard
import scheduling.JobListener
import scheduling.JobRecord
import scheduling.JobScheduler
import app.dispatch2.EntryKey
import app.dispatch2.SessionHolder
import app.shared.ArmState
import app.shared.JobInfo
import app.shared.LiveDataHolder
import sources.ConfigSource
import specs.JobInfos
import support.ArmAssigner
import support.CameraCallback
import app.tasks.GalleroCameraHost
import app.ui.CameraSurfaceHolder
import app.ui.SurfaceViewImpl

// Runs one of several deferred actions, selected by caseId, on its three captured values.
class DispatchRunnable : Runnable {
    /**
     * Picks the branch in run(): values 0 to 28 each have their own branch, and any other value,
     * negatives included, falls through to the final else branch.
     */
    val caseId: Int
    /**
     * The object the action works on; argument and extra are its two inputs. In the delegating
     * cases all three are passed on in this order.
     */
    val receiver: Any?
    val argument: Any?
    val extra: Any?

    constructor(holder: SessionHolder, input: ListenableFuture, completer: CompleterCallback) {
        // Fixes caseId at 4, the branch that initializes the session holder's renderer with the
        // future and reports the outcome through the completer.
        caseId = 4
        val map = Collections.EMPTY_MAP
        receiver = holder
        argument = input
        extra = completer
    }

    constructor(holder: ContextHolder, input: ListenableFuture, completer: CompleterCallback) {
        // Same as the session-holder constructor, but selects case 6, which does the same renderer
        // setup on a ContextHolder.
        caseId = 6
        val map = java.util.Collections.EMPTY_MAP
        receiver = holder
        argument = input
        extra = completer
    }

    /**
     * General form: the caller chooses caseId and must supply values of the types that branch
     * casts to, because nothing here checks them.
     */
    constructor(receiver: Any?, argument: Any?, extra: Any?, caseId: Int) {
        this.caseId = caseId
        this.receiver = receiver
        this.argument = argument
        this.extra = extra
    }

    override fun run() {
        // index is used only by case 15's listener loop. reschedule starts true, so a job whose
        // future fails or is interrupted is still reported with reschedule = true.
        var index: Int = 0
        var reschedule: Boolean = true
        when (caseId) {
            0 -> {
                (receiver as ConfigRunner).takePicture(argument as Executor, extra as `GalleroCameraXView$tryTakePicture$1$1`)
                return
            }
            1 -> {
                var holder: LiveDataHolder = receiver as LiveDataHolder
                var previous: StateObserver? = argument as StateObserver?
                var observer: StateObserver = extra as StateObserver
                // The holder's live data is cast to a concrete type so its methods can be called
                // directly.
                var liveData: androidx.lifecycle.F_2 = holder.liveData as androidx.lifecycle.H_2
                // A non-null previous observer is passed to the live data before the new observer
                // is. A null previous skips that first call.
                if (previous != null) {
                    liveData.i(previous)
                }
                liveData.f(observer)
                return
            }
            2 -> {
                var assigner: ArmAssigner = receiver as ArmAssigner
                var armKey: String = argument as String
                var config: ExperimentConfig = extra as ExperimentConfig
                var state: ArmState = assigner.armState
                // The provider sits behind a weak reference; if it has been cleared, get() gives
                // null and nothing is logged.
                var provider: AnalyticsProvider? = (state.analyticsProvider as WeakProviderRef).get() as AnalyticsProvider?
                if (provider != null) {
                    var metadata: JSONObject = config.personalizationMetadata
                    // Logging needs non-empty metadata, non-empty configs, a metadata object for
                    // the arm key and a non-empty choiceId; if any is missing the branch returns
                    // silently.
                    if (metadata.length() >= 1) {
                        var configs: JSONObject = config.configs
                        if (configs.length() >= 1) {
                            var obj: JSONObject? = metadata.optJSONObject(armKey)
                            if (obj != null) {
                                var choiceId: String = obj.optString("choiceId")
                                if (!choiceId.isEmpty()) {
                                    var loggedChoices: MutableMap<String, String> = state.loggedChoices as MutableMap<String, String>
                                    // The check and the put share the map's lock, so two runnables
                                    // for the same key and choice cannot both log. For example,
                                    // with {"a"->"c1"}, choice "c1" for "a" returns, while "c2"
                                    // replaces the entry and logs.
                                    synchronized(loggedChoices) {
                                        if (choiceId == (state.loggedChoices as Map<*, *>)[armKey]) {
                                            return
                                        }
                                        (state.loggedChoices as MutableMap<String, String>)[armKey] = choiceId
                                    }
                                    var bundle = Bundle()
                                    bundle.putString("arm_key", armKey)
                                    bundle.putString("arm_value", configs.optString(armKey))
                                    bundle.putString("personalization_id", obj.optString("personalizationId"))
                                    // armIndex becomes -1 when the metadata object has no such
                                    // field; missing string fields become empty strings through
                                    // optString.
                                    bundle.putInt("arm_index", obj.optInt("armIndex", -1))
                                    bundle.putString("group", obj.optString("group"))
                                    var logger: AnalyticsLogger = provider as AnalyticsLogger
                                    // Two events are sent in order: the full assignment details,
                                    // then a second event carrying only the choice id.
                                    logger.logEvent("fp", "personalization_assignment", bundle)
                                    var choiceBundle = Bundle()
                                    choiceBundle.putString("_fpid", choiceId)
                                    logger.logEvent("fp", "_fpc", choiceBundle)
                                }
                            }
                        }
                    }
                }
                return
            }
            3 -> {
                var holder: SessionHolder = receiver as SessionHolder
                var onReleased: Runnable = argument as Runnable
                var task: Runnable = extra as Runnable
                // The released flag decides which one of the two runnables runs; the other is
                // never run.
                if (holder.released) {
                    onReleased.run()
                } else {
                    task.run()
                }
                return
            }
            4 -> {
                var holder: SessionHolder = receiver as SessionHolder
                var input: ListenableFuture = argument as ListenableFuture
                var completer: CompleterCallback = extra as CompleterCallback
                // Only RuntimeException is caught and handed to the completer. Any other throwable
                // propagates and leaves the completer unset.
                try {
                    holder.renderer.initialize(input)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
                return
            }
            // Case 5 passes the key and the map entry to the handler's handleEntry.
            5 -> {
                (receiver as EntryHandler).handleEntry(argument as EntryKey, extra as kotlin.collections.MutableMap.MutableEntry<*, *>)
                return
            }
            6 -> {
                var holder: ContextHolder = receiver as ContextHolder
                var input: ListenableFuture = argument as ListenableFuture
                var completer: CompleterCallback = extra as CompleterCallback
                // Mirrors case 4, with a ContextHolder as the receiver.
                try {
                    holder.renderer.initialize(input)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
                return
            }
            7 -> {
                var holder: ContextHolder = receiver as ContextHolder
                var onReleased: Runnable = argument as Runnable
                var task: Runnable = extra as Runnable
                // Mirrors case 3: a released ContextHolder runs onReleased instead of the task.
                if (holder.released) {
                    onReleased.run()
                } else {
                    task.run()
                }
                return
            }
            8 -> {
                var holder: CrashlyticsHolder = receiver as CrashlyticsHolder
                var key: String? = argument as String?
                var value: String? = extra as String?
                var controller: CrashlyticsController = holder.controller
                try {
                    // key and value may be null. An IllegalArgumentException from setKey is caught
                    // below instead of escaping run().
                    var customKeys: CrashlyticsCore = controller.metadata.customKeys as CrashlyticsCore
                    customKeys.setKey(key, value)
                } catch (e: IllegalArgumentException) {
                    var context: Context? = controller.context
                    // 2 == ApplicationInfo.FLAG_DEBUGGABLE: debuggable builds rethrow
                    if (context != null && (context.getApplicationInfo().flags and 2) != 0) {
                        // A missing context counts as non-debuggable, so the error is logged
                        // rather than rethrown.
                        throw e
                    }
                    // The key/value pair is dropped and only this error line is logged.
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                }
                return
            }
            9 -> {
                var writer: CacheWriter = receiver as CacheWriter
                var key: CacheKey = argument as CacheKey
                var value: CacheValue = extra as CacheValue
                var listener: CacheEventListener = writer.eventListener
                try {
                    writer.writeToDisk(key, value)
                } finally {
                    listener.onWriteFinished(key, value)
                    value.close()
                }
                return
            }
            10 -> {
                var invoker: ProxyInvoker = receiver as ProxyInvoker
                var target: ProxyTarget = argument as ProxyTarget
                var callback: Runnable = extra as Runnable
                // A class-wide crash flag skips the whole branch before any reflection runs.
                if (CrashGuard.isObjectCrashing(ProxyInvoker::class.java)) {
                    return
                }
                try {
                    var interfaces = arrayOfNulls<Class<*>>(1)
                    interfaces[0] = invoker.listenerClass
                    // The dynamic proxy implements the invoker's listener class. Its handler gets
                    // the invoker, the target and the callback.
                    var proxy: Any = Proxy.newProxyInstance(interfaces[0]!!.getClassLoader(), interfaces, ProxyHandler(invoker, target, callback))
                    var clientClass: Class<*>? = invoker.clientClass
                    var queryMethod: Method? = invoker.queryMethod
                    var client: Any? = null
                    // The client is null when this invoker is flagged or when reading it throws.
                    // That failure is recorded against the invoker, and the query is still made.
                    if (CrashGuard.isObjectCrashing(invoker)) {
                        client = null
                    } else {
                        try {
                            client = invoker.client
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(e, invoker)
                            client = null
                        }
                    }
                    // The query method is called reflectively with the target's type and the
                    // proxy. Any throwable from the setup is recorded against the invoker class.
                    ReflectionUtil.invokeMethod(clientClass, queryMethod, client, target.type, proxy)
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ProxyInvoker::class.java)
                }
                return
            }
            11 -> {
                var invoker: ChainedProxyInvoker = receiver as ChainedProxyInvoker
                var target: ProxyTarget = argument as ProxyTarget
                var callback: Runnable = extra as Runnable
                if (CrashGuard.isObjectCrashing(ChainedProxyInvoker::class.java)) {
                    return
                }
                try {
                    var interfaces = arrayOfNulls<Class<*>>(1)
                    interfaces[0] = invoker.listenerClass
                    // Differs from case 10 in its handler, which receives the target and the
                    // callback packed into an array.
                    var proxy: Any = Proxy.newProxyInstance(interfaces[0]!!.getClassLoader(), interfaces, ChainedProxyHandler(invoker, arrayOf<Any?>(target, callback), 1))
                    var clientClass: Class<*>? = invoker.clientClass
                    var queryMethod: Method? = invoker.queryMethod
                    var client: Any? = null
                    if (CrashGuard.isObjectCrashing(invoker)) {
                        client = null
                    } else {
                        try {
                            client = invoker.client
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(e, invoker)
                            client = null
                        }
                    }
                    var builderClass: Class<*>? = invoker.builderClass
                    var params: Any? = null
                    // params is null when the invoker is flagged or any step of the builder chain
                    // throws. The query is then called with null params rather than skipped.
                    if (CrashGuard.isObjectCrashing(invoker)) {
                        params = null
                    } else {
                        try {
                            // builds the query parameters: new builder, set type, build
                            var builder: Any? = ReflectionUtil.invokeMethod(invoker.paramsClass, invoker.newBuilderMethod, null)
                            var typedBuilder: Any? = ReflectionUtil.invokeMethod(builderClass, invoker.setTypeMethod, builder, target.type)
                            params = ReflectionUtil.invokeMethod(builderClass, invoker.buildMethod, typedBuilder)
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(e, invoker)
                            params = null
                        }
                    }
                    // Unlike case 10, the query gets the built params object rather than the raw
                    // target type.
                    ReflectionUtil.invokeMethod(clientClass, queryMethod, client, params, proxy)
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ChainedProxyInvoker::class.java)
                }
                return
            }
            12 -> {
                var holder: CameraSurfaceHolder = receiver as CameraSurfaceHolder
                var request: SurfaceRequest = argument as SurfaceRequest
                var listener: CameraCallback? = extra as CameraCallback?
                var impl: SurfaceViewImpl = holder.surfaceImpl
                // Any earlier pending request is cancelled before this one is handled.
                impl.cancelPreviousRequest()
                // If a surface was already marked as provided, the flag is cleared and this
                // request is declined and completed with null, so the next request takes the
                // normal path.
                if (impl.surfaceProvided) {
                    impl.surfaceProvided = false
                    request.willNotProvideSurface()
                    request.completer.set(null)
                } else {
                    // The request, the listener and the target size are stored, and
                    // surfaceDelivered is reset before completion is tried.
                    impl.request = request
                    impl.listener = listener
                    var resolution: Size = request.resolution
                    impl.targetSize = resolution
                    impl.surfaceDelivered = false
                    // If the request cannot complete now, the surface holder is fixed to the
                    // requested size to wait for a new surface. A 1280x720 request gives
                    // setFixedSize(1280, 720).
                    if (!impl.tryToComplete()) {
                        JobLogger.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        impl.owner.surfaceView.holder.setFixedSize(resolution.width, resolution.height)
                    }
                }
                return
            }
            13 -> {
                var container: ViewGroup = receiver as ViewGroup
                var view: View = argument as View
                var effect: androidx.fragment.app.d_2 = extra as androidx.fragment.app.d_2
                // The view's transition on the container is ended before the effect is passed on.
                container.endViewTransition(view)
                effect.c.a.c(effect)
                return
            }
            14 -> {
                var inOperation: H0_2 = receiver as H0_2
                var outOperation: H0_2 = argument as H0_2
                var info: androidx.fragment.app.o_2 = extra as androidx.fragment.app.o_2
                var inFragment: androidx.fragment.app.I_2 = inOperation.c
                var outFragment: androidx.fragment.app.I_2 = outOperation.c
                var useOutFragment: Boolean = info.o
                if (useOutFragment) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
                return
            }
            15 -> {
                var scheduler: JobScheduler = receiver as JobScheduler
                var future: Future<*> = argument as GalleroCameraHost
                var record: JobRecord = extra as JobRecord
                try {
                    // Blocks until the job's future finishes. A Boolean result replaces
                    // reschedule; an interrupt or a failed execution leaves it true.
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                synchronized(scheduler.lock) {
                    var info: JobInfo = JobInfos.fromSpec(record.spec)
                    var id: String = info.id
                    // The record is removed only if the one stored under this id is this same
                    // instance. A newer record scheduled with the same id stays.
                    if (scheduler.findRecord(id) === record) {
                        scheduler.removeRecord(id)
                    }
                    androidx.work.r_2.d().a(JobScheduler.TAG, JobScheduler::class.java.simpleName + " " + id + " executed; reschedule = " + reschedule)
                    var listeners: ArrayList<*> = scheduler.listeners
                    var size: Int = listeners.size
                    // Every listener is told of the execution while the scheduler lock is still
                    // held, in list order.
                    while (index < size) {
                        var listener: Any? = listeners.get(index)
                        index += 1
                        (listener as JobListener).onExecuted(info, reschedule)
                    }
                }
                return
            }
            // Cases 16 to 28 and the else branch do no work here: each casts the three slots and
            // passes them, in slot order, to a static method of another class.
            16 -> {
                CustomTabLoginMethodHandler.a(receiver as CustomTabLoginMethodHandler, argument as LoginClient.Request, extra as Bundle)
                return
            }
            17 -> {
                NativeAppLoginMethodHandler.a(receiver as NativeAppLoginMethodHandler, argument as LoginClient.Request, extra as Bundle)
                return
            }
            18 -> {
                // The slot order follows the static method's parameters: task context, task
                // config, then the service.
                HeadlessJsTaskService.a(receiver as HeadlessJsTaskContext, argument as HeadlessJsTaskConfig, extra as HeadlessJsTaskService)
                return
            }
            19 -> {
                ReactInstanceManager.f(receiver as ReactInstanceManager, argument as Array<ReactInstanceEventListener>, extra as ReactApplicationContext)
                return
            }
            20 -> {
                PausedInDebuggerOverlayDialogManager.c(receiver as PausedInDebuggerOverlayDialogManager, argument as String, extra as DevSupportManager.PausedInDebuggerOverlayCommandListener)
                return
            }
            21 -> {
                // The lock, the second value and the condition go to the static method unchanged.
                SafeAreaView.c(receiver as ReentrantLock, argument as kotlin.jvm.internal.s_2, extra as Condition)
                return
            }
            22 -> {
                SBDetectBarcodes.e(receiver as SBDetectBarcodesOnImageArguments, argument as SBResultDelegate, extra as BarcodeScanner)
                return
            }
            23 -> {
                SBBarcodeDocumentParser.b(receiver as BarcodeDocumentParser, argument as SBBarcodeDocumentParserArgs, extra as SBResultDelegate)
                return
            }
            24 -> {
                // The receiver slot holds a HashMap here, passed with the config value and its
                // source.
                UniversalFirebaseConfigModule.d(receiver as HashMap<*, *>, argument as ConfigValue, extra as ConfigSource)
                return
            }
            25 -> {
                `BarcodeScanAndCountView$initCamera$2`.a(receiver as BarcodeScanAndCountView, argument as ImageRef, extra as CaptureInfo)
                return
            }
            26 -> {
                dor.dor(receiver as dor, argument as CameraView, extra as ByteArray)
                return
            }
            27 -> {
                GalleroCameraXView.dor(receiver as GalleroCameraHost, argument as GalleroCameraXView, extra as doj)
                return
            }
            28 -> {
                GalleroCameraXView.dor(receiver as GalleroCameraHost, argument as kotlin.jvm.internal.w_2, extra as GalleroCameraXView)
                return
            }
            else -> {
                // Reached for any caseId outside 0 to 28. A stray caseId fails here with
                // ClassCastException unless receiver happens to be a String.
                SBImageOperations.b(receiver as String, argument as SBImageRefFromFileUriParams, extra as SBResultDelegate)
                return
            }
        }
    }
}
