/*
 * Runs one of several unrelated jobs, chosen by the integer kind, and casts its three untyped
 * constructor values to the types that job needs. Some kinds forward straight to a static helper
 * on another class. Others run inline: handing a task to an executor, loading an encoded image
 * from a staging area or a disk cache, gathering ids from a work database, or handling a scheduled
 * notification. Each kind must be paired with values of the matching types, or call throws
 * ClassCastException. Any kind not listed, including negative ones, takes the notification path.
 */
package app.task.dispatch

import android.os.Bundle
import androidx.work.h_2
import androidx.work.p_2
import app.cachekey.ImageStreamHolder
import app.config.ConfigPayload
import app.dispatch.DispatchRunnable
import app.futures.CompleterCallback
import app.imaging.CacheWriter
import app.imaging.image.EncodedImage
import app.logging.LogWriter
import app.logging.Logging
import app.notification.BundleBytes
import app.notification.NotificationPayload
import app.notifee.core.Logger
import app.notifee.core.model.NotificationModel
import app.references.CloseableReference
import app.scheduling.ScheduledNotificationHandler
import app.tasks.TaskHandle
import app.tasks.TaskResults
import app.work.JobScheduler
import com.facebook.react.runtime.ReactHostImpl
import io.invertase.firebase.analytics.UniversalFirebaseAnalyticsModule
import io.invertase.firebase.config.UniversalFirebaseConfigModule
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Only call() reads these fields, and what each one means depends on kind; second may be any type,
 * and target may be null only for the notification path.
 */
class DispatchCallable(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : Callable<Any?> {

    @Throws(Exception::class)
    override fun call(): Any? =
        when (kind) {
            // The value returned is whatever submit returns, not the task's own result; the handle
            // travels inside the runnable with the task.
            0 -> {
                val state = target as SuccessState
                val task = first as Callable<*>
                val handle = second as TaskHandle
                state.executor.submit(DispatchRunnable(26, task, handle))
            }
            1 -> UniversalFirebaseAnalyticsModule.i(target as UniversalFirebaseAnalyticsModule, first as String, second as Bundle)
            2 -> UniversalFirebaseAnalyticsModule.c(target as UniversalFirebaseAnalyticsModule, first as String, second as String)
            3 -> {
                val cancelled = target as AtomicBoolean
                val writer = first as CacheWriter
                val key = second as ImageStreamHolder
                val keyId = key.id
                // Cancellation is checked before any lookup, so a cancelled request throws without
                // touching the staging area or disk.
                if (cancelled.get()) {
                    throw CancellationException()
                }
                // A staging-area hit skips the disk read entirely.
                var image = writer.stagingArea.get(key)
                if (image == null) {
                    Logging.verbose("Did not find image for %s in staging area", keyId, CacheWriter::class.java)
                    image = try {
                        // A disk miss returns null, and so does any exception thrown while reading
                        // or wrapping the buffer, because the catch swallows it.
                        val buffer = writer.readFromDiskCache(key) ?: return null
                        val reference = CloseableReference.of(buffer)
                        try {
                            EncodedImage(reference)
                        } finally {
                            // The local reference is closed in finally whether or not the
                            // EncodedImage constructor throws.
                            reference.close()
                        }
                    } catch (e: Exception) {
                        return null
                    }
                } else {
                    Logging.verbose("Found image for %s in staging area", keyId, CacheWriter::class.java)
                }
                // Thread.interrupted() also clears the interrupt flag; the image is closed before
                // throwing, so an interrupted caller never receives it.
                if (Thread.interrupted()) {
                    if (Logging.handler.isLoggable(2)) {
                        LogWriter.write(2, CacheWriter::class.java.simpleName,
                            "Host thread was interrupted, decreasing reference count")
                    }
                    image.close()
                    throw InterruptedException()
                }
                image
            }
            4 -> {
                val scheduler = target as JobScheduler
                val ids = first as ArrayList<Any?>
                val id = second as String
                // The caller's list is filled in place with what the database returns for the id
                // before the second call on the same id; that second call's result becomes the
                // return value.
                val database = scheduler.workDatabase
                ids.addAll(database.v().D(id))
                database.u().l(id)
            }
            5 -> ReactHostImpl.O(target as ReactHostImpl, first as String, second as Exception)
            6 -> UniversalFirebaseConfigModule.a(target as UniversalFirebaseConfigModule, first as String, second as ConfigPayload)
            else -> {
                val payload = target as NotificationPayload?
                val inputData = first as h_2
                val completer = second as CompleterCallback
                // Bytes from the payload win; the input data is consulted only when the payload is
                // null or has no notification bytes.
                var bytes: ByteArray? = payload?.notificationBytes
                if (bytes == null) {
                    // Older work requests keep the notification in the input data as boxed bytes
                    val stored = inputData.a.get("notification")
                    // Only an Array whose elements are Byte is accepted and unboxed; a stored
                    // value of any other shape counts as missing.
                    bytes = if (stored is Array<*> && stored.isArrayOf<Byte>()) {
                        ByteArray(stored.size) { index -> stored[index] as Byte }
                    } else {
                        null
                    }
                    if (bytes == null) {
                        Logger.w("NotificationManager",
                            "Attempted to handle doScheduledWork but no notification data was found.")
                        // With no data on either path, the completer is set and EMPTY is returned
                        // without calling the handler.
                        completer.set(p_2.a())
                        return TaskResults.EMPTY
                    }
                    Logger.w("NotificationManager",
                        "The trigger notification was created using an older version, please consider recreating the notification.")
                }
                val notificationBundle = BundleBytes.toBundle(bytes)
                val model = NotificationModel(notificationBundle)
                // Extras are optional: when they are absent, the handler receives null instead of
                // a bundle.
                val extrasBytes = payload?.extrasBytes
                ScheduledNotificationHandler.handle(model, if (extrasBytes != null) BundleBytes.toBundle(extrasBytes) else null)
            }
        }
}
