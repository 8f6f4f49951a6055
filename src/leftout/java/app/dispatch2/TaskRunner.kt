/*
 * Packs many unrelated small jobs into one Runnable. The kind value chosen at construction selects
 * a branch in run, and that branch casts arg1 and arg2 to the types it expects, so a mismatched
 * pair only fails when run executes. The branches cover camera surface setup, keyboard events,
 * retry buffering, indexing digests, crash key writes and non-fatal reports, and assorted
 * callbacks. No state is shared between runs; the only shared locals are s and i. Any kind outside
 * 0 to 28 falls to the final heartbeat branch.
 */
package app.dispatch2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Bundle
import android.os.Process
import android.text.TextWatcher
import android.util.Log
import android.util.LongSparseArray
import android.view.Surface
import android.widget.EditText
import androidx.appcompat.widget.e1_2
import androidx.camera.view.PreviewView
import androidx.core.view.j0_2
import app.actions.PairAction
import app.actions.SingleAction
import app.cache.CacheCleaner
import app.cache.CacheOwner
import app.callbacks.CallbackAction
import app.camera.OutputEvent
import app.crash.CrashlyticsHolder
import app.crash.CustomKeyStore
import app.crash.meta.EntryStore
import app.crash.meta.EventMetadata
import app.crash.meta.ValueTrimmer
import app.crash.reports.ReportUploader
import app.crash.work.CrashWorkers
import app.dualsurface.ContextHolder
import app.dualsurface.DualInputSurfaceListener
import app.events.RetryBuffer
import app.fonts.TypefaceCallback
import app.futures.InterruptedState
import app.gl.GlChecks
import app.indexing.IndexScheduler
import app.indexing.IndexingEvents
import app.indexing.IndexingTimerTask
import app.keyboard.KeyboardObserver
import app.keyboard.event.KeyboardMoveEvent
import app.keyboard.events.EventSender
import app.notifee.core.Logger
import app.priority.UploadPriority
import app.safety.CrashGuard
import app.sdk.SdkSettings
import app.sdk.TokenProvider
import app.sdk.events.EventLogger
import app.statusbar.StatusBarHelper
import app.support.ArraySearch
import app.support.IndexRequests
import app.tasks.GalleroCameraHost
import app.text.Encodings
import app.threading.LowPriorityThreads
import app.transport.TransportRegistry
import app.ui.PreviewSurfaceTracker
import app.util.ValueListener
import app.work.JobListener
import app.work.JobRecord
import app.work.WorkToken
import app.work.launch.WorkStopper
import app.work.timeout.TimeoutTask
import B.B0_2
import com.facebook.login.F_2
import com.facebook.react.bridge.ReactContext
import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter
import io.invertase.firebase.interfaces.NativeEvent
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/** Runnable that performs one of several unrelated tasks, selected by [kind], on its two arguments. */
class TaskRunner(val kind: Int, val arg1: Any?, val arg2: Any?) : Runnable {

    /**
     * Fixes kind 13, which persists the throwable as a non-fatal event for the holder's current
     * session.
     */
    constructor(holder: CrashlyticsHolder, throwable: Throwable) : this(13, holder, throwable) {
        val map = Collections.EMPTY_MAP
    }

    override fun run() {
        val selector = kind
        // These are scratch values: branch 10 puts the hex digest in s and uses i as its byte
        // index, and branch 12 uses i as an unchanged flag.
        var s: String? = null
        var i = 0
        when (selector) {
            0 -> {
                val processor = arg1 as SessionHolder
                val request = arg2 as B0_2
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                GlChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                val textureName = renderer.textureName
                // The texture wraps the renderer's existing texture name, and its default buffer
                // size follows the requested resolution, so producers write frames of that size.
                val texture = SurfaceTexture(textureName)
                val resolution = request.b
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val executor = processor.executor
                request.b(executor, PairAction(12, processor, request))
                request.a(surface, executor, InputSurfaceListener(processor, request, texture, surface))
                // Frame-available callbacks go to the processor itself and are delivered on its
                // handler.
                texture.setOnFrameAvailableListener(processor, processor.handler)
            }

            1 -> {
                val output = arg1 as OutputSurface
                ((arg2 as AtomicReference<*>).get() as ValueListener).accept(OutputEvent(output))
            }

            2 -> CacheCleaner.clean(arg1 as CacheOwner, arg2 as LongSparseArray<*>)
            3 -> {
                val code = arg1 as Int
                val events = arg2 as List<*>
                // Only codes that are in the retry list and absent from the skip list are handled.
                // For example, after five requeues the sixth retryable failure clears every
                // pending event and resets the count to 0 instead of requeuing.
                if (!ArraySearch.contains(RetryBuffer.skipCodes, code) && ArraySearch.contains(RetryBuffer.retryCodes, code)) {
                    if (RetryBuffer.retryCount >= 5) {
                        RetryBuffer.pendingEvents().clear()
                        RetryBuffer.retryCount = 0
                    } else {
                        // Inserting at index 0 puts the failed events ahead of the events already
                        // pending.
                        RetryBuffer.pendingEvents().addAll(0, events)
                        RetryBuffer.retryCount++
                    }
                }
            }

            4 -> (arg1 as EditText).removeTextChangedListener(arg2 as TextWatcher)
            5 -> {
                val observer = arg1 as KeyboardObserver
                val animation = arg2 as j0_2
                val height = observer.currentHeight()
                val view = observer.view
                val context = observer.context
                // Visibility and height are recorded before the skip check, so they reflect the
                // finished animation even when no event is sent.
                observer.isKeyboardVisible = observer.isVisible()
                observer.lastHeight = height
                val skipped = observer.skippedAnimations
                // An animation in the skipped set is consumed here: it is removed, its duration is
                // reset, and no show, hide or move event goes out.
                if (skipped.contains(animation)) {
                    observer.duration = 0
                    skipped.remove(animation)
                } else {
                    EventSender.sendEvent(
                        context, "KeyboardController::" +
                                (if (!observer.isKeyboardVisible) "keyboardDidHide" else "keyboardDidShow"), observer.buildParams(height)
                    )
                    // This marks the end of the move with progress 1.0 when the keyboard is shown
                    // and 0.0 when hidden, carrying the recorded duration before it is reset to 0.
                    EventSender.dispatchEvent(context, view.id, KeyboardMoveEvent(
                        observer.surfaceId,
                        view.id,
                        KeyboardMoveEvent.END,
                        height,
                        if (!observer.isKeyboardVisible) 0.0 else 1.0,
                        observer.duration,
                        observer.targetId))
                    observer.duration = 0
                    EventSender.finishDispatch(context, view.id)
                }
            }

            6 -> {
                val holder = arg1 as ContextHolder
                val request = arg2 as B0_2
                holder.inputCount++
                val renderer = holder.renderer
                val primary = request.e
                val resolution = request.b
                GlChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                // The primary flag picks which of the renderer's two texture names backs the new
                // surface.
                val textureName = if (primary) renderer.primaryTextureName else renderer.secondaryTextureName
                val texture = SurfaceTexture(textureName)
                texture.setDefaultBufferSize(
                    resolution.width,
                    resolution.height
                )
                val surface = Surface(texture)
                request.a(surface, holder.executor, DualInputSurfaceListener(holder, texture, surface))
                // Only the secondary texture registers the holder for frame-available callbacks;
                // the primary one is only stored.
                if (primary) {
                    holder.primaryTexture = texture
                } else {
                    holder.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(holder, holder.handler)
                }
            }

            7 -> {
                val holder = arg1 as ContextHolder
                val output = arg2 as OutputSurface
                val surface = output.obtainSurface(holder.executor, CallbackAction(2, holder, output))
                holder.renderer.registerOutputSurface(surface)
                // The surface is kept keyed by its output, so the holder can look it up later for
                // that output.
                holder.outputSurfaces.put(output, surface)
            }

            8 -> {
                val eventName = arg1 as String
                val params = arg2 as Bundle
                // The branch is skipped once CrashGuard marks IndexingEvents as crashing, and any
                // failure while logging goes to CrashGuard instead of propagating.
                if (!CrashGuard.isCrashing(IndexingEvents::class.java)) {
                    try {
                        val context: Context = SdkSettings.getContext()
                        EventLogger(context, null).logEvent(params, eventName)
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, IndexingEvents::class.java)
                    }
                }
            }

            9 -> {
                val scheduler = arg1 as IndexScheduler
                val task = arg2 as IndexingTimerTask
                if (!CrashGuard.isCrashing(IndexScheduler::class.java)) {
                    try {
                        try {
                            // Cancelling the old timer keeps at most one timer per scheduler from
                            // this path. Clearing previousDigest means the first tree after
                            // rescheduling is sent even if it is unchanged.
                            val previousTimer = scheduler.timer
                            if (previousTimer != null) {
                                previousTimer.cancel()
                            }
                            scheduler.previousDigest = null
                            val timer = Timer()
                            // The task runs at once and then every 1000 ms.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            scheduler.timer = timer
                        } catch (e: Exception) {
                            // Exceptions are only logged here; other Throwables reach the outer
                            // catch and go to CrashGuard.
                            Log.e(IndexScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, IndexScheduler::class.java)
                    }
                }
            }

            10 -> {
                val tree = arg1 as String
                val scheduler = arg2 as IndexScheduler
                if (!CrashGuard.isCrashing(IndexScheduler::class.java)) {
                    try {
                        val bytes = tree.toByteArray(Encodings.DEFAULT)
                        // Hex MD5 of the tree; stays null when MD5 is unavailable
                        run digest@{
                            val instance = try {
                                MessageDigest.getInstance("MD5")
                            } catch (e: NoSuchAlgorithmException) {
                                return@digest
                            }
                            instance.update(bytes)
                            val hash = instance.digest()
                            val builder = StringBuilder()
                            val length = hash.size
                            // Each byte becomes two hex digits, high nibble first. Masking with
                            // 0xf drops the sign extension, so byte -93 (0xA3) yields "a" then
                            // "3", and a 16-byte MD5 gives 32 characters.
                            while (i < length) {
                                val value = hash[i]
                                builder.append(Integer.toHexString(value.toInt() shr 4 and 0xf))
                                builder.append(Integer.toHexString(value.toInt() and 0xf))
                                i++
                            }
                            s = builder.toString()
                        }
                        val token = TokenProvider.currentToken()
                        // A request goes out when the digest differs from the last stored one, or
                        // when no digest could be computed; a tree whose digest matches is not
                        // resent.
                        if (s == null || s != scheduler.previousDigest) {
                            val tag = IndexScheduler.TAG
                            scheduler.sendRequest(IndexRequests.build(tree, token, SdkSettings.getAppId()), s)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, IndexScheduler::class.java)
                    }
                }
            }

            11 -> (arg1 as CustomKeyStore).writeValue(arg2 as String, false)
            12 -> {
                val holder = arg1 as CrashlyticsHolder
                val value = arg2 as String
                val metadata = holder.keyStore.metadata
                // The value is trimmed with a limit of 1024 before it is compared, so the
                // comparison and the stored value use the trimmed form.
                val trimmed = ValueTrimmer.trim(1024, value)
                val lockRef = metadata.g as AtomicMarkableReference<*>
                synchronized(lockRef) {
                    val current = (metadata.g as AtomicMarkableReference<*>).reference as String?
                    if (trimmed == null) {
                        if (current == null) {
                            i = 1
                        }
                    } else {
                        i = if (trimmed == current) 1 else 0
                    }
                    if (i != 0) {
                        return
                    }
                    (metadata.g as AtomicMarkableReference<String?>).set(trimmed, true)
                }
                (metadata.b as CrashWorkers).diskWorker.submit(SingleAction(20, metadata))
            }

            13 -> {
                val holder = arg1 as CrashlyticsHolder
                val throwable = arg2 as Throwable
                val map: Map<Any?, Any?> = Collections.EMPTY_MAP
                val store = holder.keyStore
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val crashHandler = store.crashHandler
                // Nothing is written while the crash handler reports it is handling a crash. The
                // timestamp is in whole seconds, so 1500 ms becomes 1.
                if (crashHandler == null || !crashHandler.handlingCrash.get()) {
                    val timestamp = currentTimeMillis / 1000L
                    val sessionId = store.currentSessionId()
                    // With no open session the throwable is dropped after a warning.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        val eventMetadata = EventMetadata(sessionId, timestamp, map)
                        val writer = store.sessionWriter
                        val message = "Persisting non-fatal event for session $sessionId"
                        // Level 2 is Log.VERBOSE, so the message is built every time but logged
                        // only when verbose logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        writer.persistEvent(throwable, thread, "error", eventMetadata, false)
                    }
                }
            }

            14 -> {
                val statusBar = arg1 as StatusBarHelper
                val style = arg2 as String
                val controller = statusBar.getInsetsController()
                // A null controller means nothing happens; otherwise it is passed true only when
                // the style is exactly "dark-content".
                controller?.b(style == "dark-content")
            }

            15 -> ReactNativeFirebaseEventEmitter.a(arg1 as ReactNativeFirebaseEventEmitter, arg2 as Boolean)
            16 -> ReactNativeFirebaseEventEmitter.c(
                arg1 as ReactNativeFirebaseEventEmitter,
                arg2 as ReactContext
            )

            17 -> ReactNativeFirebaseEventEmitter.d(
                arg1 as ReactNativeFirebaseEventEmitter,
                arg2 as NativeEvent
            )

            18 -> {
                val entry = arg1 as e1_2
                val entries = arg2 as List<*>
                (entry.a as EntryStore).writeEntries(entry.c as String, entries)
            }

            19 -> {
                val owner = arg1 as LowPriorityThreads
                val runnable = arg2 as Runnable
                try {
                    // On Android, priority 10 is the background level. A failure to change it is
                    // ignored, so the runnable runs either way.
                    Process.setThreadPriority(10)
                } catch (ignored: Throwable) {
                }

                runnable.run()
            }

            20 -> {
                val signInHolder = arg1 as com.google.android.gms.auth.api.signin.internal.h_2
                val request = arg2 as B0_2
                (signInHolder.a as PreviewView).s0.i(request)
            }

            21 -> {
                val tracker = arg1 as PreviewSurfaceTracker
                val request = arg2 as B0_2
                val active = tracker.activeRequest
                // The active request and config are cleared only when the finished request is the
                // same object. The pending completion is released and dropped in every case.
                if (active != null && active === request) {
                    tracker.activeRequest = null
                    tracker.activeConfig = null
                }
                val completion = tracker.pendingCompletion
                if (completion != null) {
                    completion.release()
                    tracker.pendingCompletion = null
                }
            }

            22 -> (arg1 as TypefaceCallback).onTypefaceReady(arg2 as Typeface)
            23 -> {
                val uploader = arg1 as ReportUploader
                val latch = arg2 as CountDownLatch
                try {
                    val transport = uploader.transport
                    val priority = UploadPriority.HIGHEST
                    val target = (transport.target as k7.k_2).b(priority)
                    TransportRegistry.getInstance().scheduler.schedule(target, 1)
                } catch (e: Exception) {
                }

                // countDown comes after the try, so a caught scheduling exception still releases
                // the waiting threads.
                latch.countDown()
            }

            24 -> GalleroMockCameraView.dor(arg1 as GalleroMockCameraView, arg2 as Bitmap)
            25 -> {
                val context = arg1 as Context
                val intent = arg2 as Intent
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // A failure to start the activity is logged, not rethrown.
                    Logger.e("IntentUtils", "An error occurred whilst trying to start activity on Ui Thread", e)
                }
            }

            26 -> {
                val processor = arg1 as b3.e_2
                val id = arg2 as j3.h_2
                synchronized(processor.k) {
                    val listeners = processor.j
                    val size = listeners.size
                    var index = 0
                    // Every listener in the list gets onExecuted(id, false) while the lock is
                    // held.
                    while (index < size) {
                        val listener = listeners[index]
                        index++
                        (listener as JobListener).onExecuted(id, false)
                    }
                }
            }

            27 -> {
                val record = arg1 as JobRecord
                val future = arg2 as GalleroCameraHost
                // The future is cancelled with interruption only when the record's result is an
                // InterruptedState.
                if (record.resultFuture.value is InterruptedState) future.cancel(true)
            }

            28 -> {
                val timeout = arg1 as TimeoutTask
                val token = arg2 as WorkToken
                (timeout.launcher as WorkStopper).stopWork(token, 3)
            }

            else -> {
                val login = arg1 as F_2
                val bundle = arg2 as Bundle
                // The heartbeat is logged unless CrashGuard marks F_2 as crashing; errors go to
                // CrashGuard instead of propagating.
                if (!CrashGuard.isCrashing(F_2::class.java)) {
                    try {
                        login.a(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, F_2::class.java)
                    }
                }
            }
        }
    }
}
