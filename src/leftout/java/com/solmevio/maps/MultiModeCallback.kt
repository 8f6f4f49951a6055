/*
 * One class stands in for many callback interfaces, and the integer mode given at construction
 * picks which behavior a method runs. A caller builds an instance with the mode it needs and hands
 * it to whichever API expects one of these interfaces; methods that never read mode act the same
 * for every instance. The class keeps no state of its own beyond mode. The crash, error-report and
 * watchdog branches of onCompleted work on shared objects such as CrashHandler, ReportStore and
 * WatchdogStarter, while the other methods convert values or forward them to other libraries.
 */
package com.solmevio.maps

import ordering.ModeComparator

import viewevents.ViewEvent

import mapevents.MapActionEvent

import sdk.BatchTask
import sdk.ModeCallback
import sdk.Request
import sdk.RequestBatch
import sdk.SdkContext
import sdk.SdkState

import filters.ModeFilenameFilter

import android.app.AlarmManager
import android.content.Context
import android.util.Log

import androidx.work.B_2
import androidx.work.D_2
import androidx.work.Data
import androidx.work.WorkInfo

import app.notifee.core.Logger
import app.notifee.core.database.NotifeeCoreDatabase

import reports.ReportStore

import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler
import com.facebook.react.uimanager.events.Event
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.swmansion.worklets.WorkletsMessageQueueThreadBase

import easing.FloatFunction

import results.UpdateListener

import features.Feature
import features.FeatureCallback
import features.FeatureToggles
import features.SdkUtils

import tasks.ErrorListener

import io.gallero.sdk.camera.CameraOpenCallback

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.TimeUnit

import alarms.AlarmIntents

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import values.PointValue
import values.ValueParser
import values.ValueParsers

import futures.AsyncTransform
import futures.FutureResult
import futures.Results

import constants.SdkConstants
import entries.Entry
import entries.ResultHandler
import appcontext.AppContextHolder
import crash.CrashHandler
import reporting.ErrorReporting
import shield.CrashShield
import requests.RequestFactory
import instruments.InstrumentData
import errors.ErrorReport
import watchdog.Watchdog
import watchdog.WatchdogStarter
import repository.Repository
import runnables.ModeRunnable
import sources.ValueSource
import readers.ValueReader
import components.ComponentCreator
import components.Container
import mapping.Converter
import workspec.WorkSpecInfo
import workspec.WorkSpecs
import scheduling.RunTimes

/**
 * mode never changes after construction and is read on every call, so a mode value that a method
 * does not list falls to that method's else branch.
 */
class MultiModeCallback(val mode: Int) :
    MapView.EventCreator,
    QueueThreadExceptionHandler,
    FloatFunction,
    FeatureCallback,
    CameraOpenCallback,
    Converter,
    ComponentCreator,
    ErrorListener,
    ResultHandler,
    AsyncTransform,
    UpdateListener,
    ValueParser {

    override fun onUpdate(value: Any?) {
        val flag = SdkConstants.defaultValue
    }

    /**
     * Modes 0 through 11 each map to a fixed event class and integer code, for example mode 6
     * returns a MapActionEvent with code 1. Any other mode, including modes meant for other
     * interfaces, yields a ViewEvent with code 20.
     */
    override fun create(
        surfaceId: Int,
        viewId: Int,
        eventData: WritableMap?
    ): Event<*> =
        when (mode) {
            0 -> ViewEvent(surfaceId, viewId, eventData, 23)
            1 -> MapActionEvent(surfaceId, viewId, eventData, 5)
            2 -> ViewEvent(surfaceId, viewId, eventData, 28)
            3 -> ViewEvent(surfaceId, viewId, eventData, 17)
            4 -> ViewEvent(surfaceId, viewId, eventData, 19)
            5 -> ViewEvent(surfaceId, viewId, eventData, 11)
            6 -> MapActionEvent(surfaceId, viewId, eventData, 1)
            7 -> MapActionEvent(surfaceId, viewId, eventData, 4)
            8 -> ViewEvent(surfaceId, viewId, eventData, 22)
            9 -> MapActionEvent(surfaceId, viewId, eventData, 0)
            10 -> MapActionEvent(surfaceId, viewId, eventData, 6)
            11 -> ViewEvent(surfaceId, viewId, eventData, 27)
            else -> ViewEvent(surfaceId, viewId, eventData, 20)
        }

    /**
     * Identity curve for every mode: an input of 0.3f returns 0.3f.
     */
    override fun passThrough(value: Float): Float {
        return value
    }

    /**
     * Nothing runs when enabled is false, in any mode. Mode 15 installs the crash handler and
     * uploads stored crash-shield data, mode 16 uploads stored error reports, and every other mode
     * starts the watchdog; index is only used by the mode 16 loop.
     */
    override fun onCompleted(enabled: Boolean) {
        var index = 0
        when (mode) {
            15 -> {
                if (enabled) {
                    // Holding CrashHandler.lock makes the null check and the install of
                    // CrashHandler.instance a single step, so two calls through here cannot both
                    // wrap the default handler.
                    synchronized(CrashHandler.lock) {
                        val sdkContext = SdkContext.instance
                        if (SdkState.isReady()) {
                            ErrorReporting.enable()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("k6.a", "Already enabled!")
                        } else {
                            // The current default handler is captured and handed to the new
                            // CrashHandler before the new one replaces it.
                            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                            val handler = CrashHandler(defaultHandler)
                            CrashHandler.instance = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }
                    if (FeatureToggles.isEnabled(Feature.CrashShield)) {
                        android.support.v4.media.session.e_2.a = true
                        // The upload runs only when the SDK is ready and not restricted, but
                        // CrashShield.enabled below is set either way.
                        if (SdkState.isReady() && !SdkUtils.isRestricted()) {
                            val dir = ReportStore.reportDir()
                            val files: Array<File>
                            // A missing report directory and a null result from listFiles both
                            // give an empty array, so the loop then does nothing.
                            if (dir == null) {
                                files = arrayOf()
                            } else {
                                files = dir.listFiles(ModeFilenameFilter(7)) ?: arrayOf()
                            }
                            val requests = ArrayList<Request>()
                            for (file in files) {
                                val data: InstrumentData = D_2.l(file)
                                // Only data reporting isValid becomes a request, posted to the
                                // path built from the application id plus "/instruments", with a
                                // ModeCallback that carries that same data.
                                if (data.isValid()) {
                                    val body = JSONObject()
                                    // A JSONException drops only this file's request; the
                                    // remaining files are still processed.
                                    try {
                                        body.put("crash_shield", data.toString())
                                        val requestDefaults = Request.defaults
                                        requests.add(
                                            RequestFactory.newRequest(
                                                null,
                                                String.format("%s/instruments", SdkContext.applicationId()),
                                                body,
                                                ModeCallback(1, data)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // With no valid files, no batch is created, registered or executed.
                            if (requests.isNotEmpty()) {
                                val batch = RequestBatch(requests)
                                val requestDefaults = Request.defaults
                                // The batch is registered with SdkUtils before it starts on the
                                // SDK executor.
                                SdkUtils.register(batch)
                                BatchTask(batch).executeOnExecutor(SdkContext.executor())
                            }
                        }
                        CrashShield.enabled = true
                    }
                    FeatureToggles.isEnabled(Feature.ThreadCheck)
                }
            }
            16 -> {
                if (enabled) {
                    val sdkContext = SdkContext.instance
                    if (SdkState.isReady() && !SdkUtils.isRestricted()) {
                        val dir = ReportStore.reportDir()
                        val files: Array<File>
                        if (dir == null) {
                            files = arrayOf()
                        } else {
                            files = dir.listFiles(ModeFilenameFilter(8)) ?: arrayOf()
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            // If readReport returns null, neither timestamp nor message is set
                            // here. The report is kept only if both fields are non-null
                            // afterwards.
                            val report = ErrorReport()
                            val name = file.name
                            report.filename = name
                            val json = ReportStore.readReport(name)
                            if (json != null) {
                                // A missing timestamp reads as 0 and a missing error_message reads
                                // as null, so a report with no message is dropped.
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.message = json.optString("error_message", null)
                            }
                            if (report.message != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // Sorting happens before the cap, so the order that ModeComparator(13)
                        // gives decides which reports land in the first 1000.
                        reports.sortWith(ModeComparator(13))
                        val array = JSONArray()
                        // At most 1000 reports are sent at once
                        while (index < reports.size && index < 1000) {
                            array.put(reports[index])
                            index++
                        }
                        // The callback receives the full sorted list, not only the slice put into
                        // the array. With 1500 reports, 1000 are sent and all 1500 go to
                        // ModeCallback(2, reports).
                        ReportStore.sendReports("error_reports", array, ModeCallback(2, reports))
                    }
                }
            }
            else -> {
                if (enabled) {
                    val startedFlag = WatchdogStarter.started
                    val starterClass = WatchdogStarter::class.java
                    synchronized(starterClass) {
                        // CrashShield.isCrashing skips the body for a class it has flagged. Any
                        // Throwable raised inside goes to CrashShield.handle with the same class
                        // instead of propagating to the caller.
                        if (!CrashShield.isCrashing(starterClass)) {
                            try {
                                // getAndSet(true) lets only the first caller past while started
                                // stays true. Repeated calls therefore neither rerun the pending
                                // work nor schedule the check twice.
                                if (!WatchdogStarter.started.getAndSet(true)) {
                                    val sdkContext = SdkContext.instance
                                    if (SdkState.isReady()) {
                                        WatchdogStarter.runPending()
                                    }
                                    val status = Watchdog.status
                                    if (!CrashShield.isCrashing(Watchdog::class.java)) {
                                        try {
                                            // checkTask runs at once and then with 500 ms between
                                            // the end of one run and the start of the next.
                                            Watchdog.scheduler.scheduleWithFixedDelay(
                                                Watchdog.checkTask,
                                                0L,
                                                500L,
                                                TimeUnit.MILLISECONDS
                                            )
                                        } catch (e: Throwable) {
                                            CrashShield.handle(e, Watchdog::class.java)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShield.handle(e, starterClass)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The error is forwarded unchanged, including null, whatever the mode.
     */
    override fun handleException(error: Exception?) {
        WorkletsMessageQueueThreadBase.a(error)
    }

    /**
     * Mode 23 only logs failures. Every other mode acts only on success, queuing ModeRunnable(23,
     * repository) on the database write executor instead of running it inline.
     */
    override fun handleResult(error: Exception?, result: Any?) {
        when (mode) {
            23 -> {
                if (error != null) {
                    Logger.e("NotifeeAlarmManager", "Failed to display notification", error)
                }
            }
            else -> {
                if (error == null) {
                    val repository = Repository.getInstance(AppContextHolder.context)
                    NotifeeCoreDatabase.databaseWriteExecutor.execute(ModeRunnable(23, repository))
                }
            }
        }
    }

    /**
     * Mode 28 builds a PointValue from two values read through the delegate, with the third
     * argument true only when source.kind() equals 1. Other modes defer to ValueReader with the
     * standard parsers.
     */
    override fun parse(source: ValueSource): PointValue {
        return when (mode) {
            28 -> {
                // The cast assumes the delegate has this type; any other delegate throws
                // ClassCastException.
                val delegate = source.delegate as androidx.recyclerview.widget.m_2
                PointValue(delegate.c(delegate.b), delegate.c(delegate.c), source.kind() == 1)
            }
            else -> ValueReader.read(source, ValueParsers.standard)
        }
    }

    /**
     * Mode 21 gets its component from the installations registrar and any other mode from the
     * performance registrar, each given the same container.
     */
    override fun createComponent(container: Container): Any? {
        return when (mode) {
            21 -> FirebaseInstallationsRegistrar.a(container)
            else -> FirebasePerfRegistrar.a(container)
        }
    }

    /**
     * Every mode delegates to the shared NULL callback.
     */
    override fun onCameraOpened() {
        CameraOpenCallback.NULL.onCameraOpened()
    }

    /**
     * Errors are discarded for every mode.
     */
    override fun ignoreError(e: java.lang.Exception) {

    }

    /**
     * A null list cancels nothing. For each entry, the alarm is cancelled only when AlarmIntents
     * finds a pending intent for its id, and Results.empty is returned in every case.
     */
    override fun apply(o1: Any?): FutureResult {
        val result = o1 as List<Entry>?
        if (result != null) {
            for (entry in result) {
                val pendingAlarmIntent = AlarmIntents.pendingIntentFor(entry.id)
                val alarmManager =
                    AppContextHolder.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (pendingAlarmIntent != null) alarmManager.cancel(pendingAlarmIntent)
            }
        }
        return Results.empty
    }

    /**
     * Each WorkSpecInfo becomes one WorkInfo in the same order, and a null input returns null
     * rather than an empty list.
     */
    override fun convert(o: Any?): Any? {
        val workSpecs = o as List<WorkSpecInfo>?
        return workSpecs?.map { workSpec ->
            val progress =
                if (workSpec.progress.isNotEmpty()) workSpec.progress[0] as Data
                else Data.EMPTY
            val runAttemptCount = workSpec.runAttemptCount
            val intervalDuration = workSpec.intervalDuration
            // An interval of 0 marks one-time work, so isPeriodic is false and periodicityInfo is
            // null. Any nonzero interval gets a B_2 built from interval and flex.
            val isPeriodic = intervalDuration != 0L
            val periodicityInfo =
                if (isPeriodic) B_2(intervalDuration, workSpec.flexDuration)
                else null
            // State 1 is the enqueued state; other states have no next run
            val nextScheduleTime =
                if (workSpec.state == 1) {
                    val tag = WorkSpecs.logTag
                    // The first argument is true only for enqueued work already attempted:
                    // runAttemptCount 2 gives true, 0 gives false. Work in any other state gets
                    // Long.MAX_VALUE instead of a computed time.
                    RunTimes.nextRunTime(
                        workSpec.state == 1 && runAttemptCount > 0,
                        runAttemptCount,
                        workSpec.backoffPolicy,
                        workSpec.backoffDelayDuration,
                        workSpec.lastEnqueueTime,
                        workSpec.periodCount,
                        isPeriodic,
                        workSpec.initialDelay,
                        workSpec.flexDuration,
                        intervalDuration,
                        workSpec.nextScheduleTimeOverride,
                    )
                } else {
                    Long.MAX_VALUE
                }
            // UUID.fromString throws IllegalArgumentException if the stored id is not a UUID
            // string. The tags are copied into a new HashSet, so later changes to that set do not
            // reach workSpec.tags.
            WorkInfo(
                UUID.fromString(workSpec.id),
                workSpec.state,
                HashSet(workSpec.tags),
                workSpec.output,
                progress,
                runAttemptCount,
                workSpec.generation,
                workSpec.constraints,
                workSpec.initialDelay,
                periodicityInfo,
                nextScheduleTime,
                workSpec.stopReason,
            )
        }
    }

}
