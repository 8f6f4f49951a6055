/*
 * Picks its work by kind: cases 0 to 28 each handle one job, and any other kind, such as the 29
 * set by the PostHandler constructor, takes the default branch. The payload and target fields hold
 * that job's two objects, and each case casts them to the types it needs. Most cases complete or
 * notify something: forwarding a future's outcome to a callback or completer, running a callable
 * or worker into a task result, calling listeners under their holder's lock, scheduling or
 * starting work specs, loading image sources, or passing measurement requests to a service. The
 * constructors decide which argument lands in payload and which in target, so the kind and the
 * argument order must match what run casts.
 */
package app.tasks;

import coroutine.ResumableTask;
import coroutine.ServiceRequest;
import coroutine.Subscription;

import measurement.AppMeasurementApp;
import measurement.AppMeasurementService;
import measurement.InstallReferrerTask;
import measurement.JobServiceBridge;
import measurement.MeasurementEventHandler;
import measurement.MeasurementFlags;
import measurement.ScreenEvent;
import measurement.ScreenTracker;
import measurement.ServiceConnectionHolder;
import measurement.ServiceLogger;

import futurebase.ListenableFutureBase;
import request.ResultHolder;
import imagetarget.ImageTarget;
import listeners.ListenerType;
import concurrent.FutureAdapter;
import concurrent.FutureTaskWrapper;
import concurrent.FutureUtils;
import completer.CompleterCallback;
import frames.FrameListener;
import recreate.ActivityRecordHolder;
import recreate.ActivityRecreator;
import posting.PostedTask;
import session.SessionTask;
import holder.Holder;
import entries.EntryHandler;
import jobs.JobRecord;
import jobs.JobRegistry;
import scheduling.WorkScheduler;
import tracking.ActiveTaskTracker;
import engine.ConnectionState;
import engine.ListenerException;
import engine.ListenerKey;
import futurestate.InterruptedState;
import workconfig.WorkerConfig;
import pool.GlideTask;
import urls.ImageHeaders;
import urls.ImageUrl;
import keys.BitmapImageComposable;
import dialogs.DialogCancelListener;
import posts.PendingPost;
import posts.PostHandler;
import describe.DescriptionBuilder;
import futures.FutureHelpers;
import workers.WorkerFactory;
import workcallbacks.WorkerCallbacks;
import app.dispatch2.ListenerWrapper;
import app.shared.ArmState;
import specs.WorkItem;
import app.data.DataAdapter;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.penfeizhou.animation.decode.e_2;
import com.github.penfeizhou.animation.io.Reader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.reactnativerestart.RestartModule;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import binder.BinderProxy;
import taskapi.BaseTask;
import taskapi.FailureListener;
import taskapi.SuccessListener;
import taskapi.TaskHolder;
import taskapi.TaskImpl;
import taskapi.TaskRunner;

// One runnable type for many small tasks; kind selects the work and what payload and target hold.
public final class DispatchRunnable implements Runnable {
  /**
   * Selects the branch of run and toString; a kind with no case goes to the default branch, which
   * treats payload as a pending-post queue and target as a handler.
   */
  public final int kind;
  /**
   * Payload and target are untyped, and each case casts them, so a wrong pairing shows up only as
   * a ClassCastException when run executes.
   */
  public final Object payload;
  public final Object target;

  /**
   * Stores first as payload and second as target, the order most cases expect.
   */
  public DispatchRunnable(int kind, Object first, Object second) {
    this.kind = kind;
    this.payload = first;
    this.target = second;
  }

  /**
   * Builds the kind 6 job: the service becomes payload and task becomes target, and origin is not
   * stored.
   */
  public DispatchRunnable(InstallReferrerTask task, com.google.android.gms.internal.measurement.B_2 service, InstallReferrerTask origin) {
    this.kind = 6;
    this.payload = service;
    this.target = task;
  }

  /**
   * Builds the kind 29 job, which falls to run's default branch, with a newly made queue as
   * payload and the handler as target.
   */
  public DispatchRunnable(PostHandler handler) {
    this.kind = 29;
    this.target = handler;
    this.payload = new com.reactnativecommunity.geolocation.l_2(22, false);
  }

  /**
   * Stores the arguments the other way round from the three-argument constructor: first becomes
   * target and second becomes payload, and withFlag is not stored.
   */
  public DispatchRunnable(int kind, Object first, Object second, boolean withFlag) {
    this.kind = kind;
    this.target = first;
    this.payload = second;
  }

  /**
   * Releases the payload's tracker first, then takes the payload's lock and the target's monitor
   * in that order; code that locks both elsewhere must keep the same order to avoid deadlock. The
   * pending result is sent with 5 only when a CONNECT listener key for this payload is registered.
   * The target's token is released on both the normal and the failing path.
   */
  private void drainAndNotify() {
    ((ResultHolder) this.payload).tracker.release();
    synchronized (((ResultHolder) this.payload).lock) {
      synchronized ((ConnectionState) this.target) {
        if (((ConnectionState) this.target).listeners.keys.contains(new ListenerKey((ResultHolder) this.payload, ListenerType.CONNECT))) {
          try {
            ((ResultHolder) this.payload).sendPendingResult(((ConnectionState) this.target).pendingResult, 5);
          } catch (Throwable t) {
            // A listener failure leaves this method as a ListenerException, after the token has
            // been released.
            ((ConnectionState) this.target).releaseToken();
            throw new ListenerException(t);
          }
        }
        ((ConnectionState) this.target).releaseToken();
      }
    }
  }

  /**
   * Runs the target and then, in finally, finishes the task on the payload tracker under the
   * tracker's lock, so the tracker is updated even when the target throws.
   */
  private void runThenRelease() {
    try {
      ((Runnable) this.target).run();
    } finally {
      synchronized (((ActiveTaskTracker) this.payload).lock) {
        ((ActiveTaskTracker) this.payload).finishTask();
      }
    }
  }

  @Override
  public void run() {
    switch (this.kind) {
      case 0 -> {
        FutureCallbackHolder callback = (FutureCallbackHolder) this.target;
        Future<?> source = (Future<?>) this.payload;
        Throwable immediateFailure = null;
        // Fast path: when the source's state is already a success whose value is a FailureState,
        // that cause goes to onFailure without blocking on the future.
        if (source instanceof ListenableFutureBase base) {
          FutureState state = (FutureState) base;
          if (state instanceof SuccessState s) {
            Object v = s.value;
            if (v instanceof FailureState f) {
              FailureState fs = f;
              Throwable cause = fs.cause;
              immediateFailure = cause;
            }
          }
          if (immediateFailure != null) {
            callback.onFailure(immediateFailure);
            return;
          }
        }
        Object result;
        try {
          // Blocks until done without reacting to interrupts. An ExecutionException reaches the
          // callback as its cause; any other throwable, including a CancellationException, reaches
          // it as is.
          result = FutureHelpers.getUninterruptibly(source);
        } catch (ExecutionException e) {
          callback.onFailure(e.getCause());
          return;
        } catch (Throwable t) {
          callback.onFailure(t);
          return;
        }
        callback.onSuccess(result);
      }
      case 1 -> {
        // Whatever the outcome, the finally block clears the wrapper's task field.
        try {
          FutureAdapter adapter = (FutureTaskWrapper) this.target;
          // The payload's value goes to the adapter's completer when one is set; with no completer
          // the value is dropped.
          Object value = FutureUtils.getDone((AsyncFuture) this.payload);
          CompleterCallback completer = adapter.completer;
          if (completer != null) {
            completer.set(value);
          }
        } catch (CancellationException e) {
          ((FutureTaskWrapper) this.target).cancel(false);
        } catch (ExecutionException e2) {
          // A failed payload passes its unwrapped cause to the completer. A cancelled payload
          // cancels the wrapper with false, so no interrupt is requested.
          FutureAdapter adapter = (FutureTaskWrapper) this.target;
          Throwable cause = e2.getCause();
          CompleterCallback completer = adapter.completer;
          if (completer != null) {
            completer.setException(cause);
          }
        } finally {
          ((FutureTaskWrapper) this.target).task = null;
        }
      }
      case 2 -> ((ResumableTask) this.target).resume((ServiceRequest) this.payload);
      case 3 -> ((ActivityRecordHolder) this.payload).activityRecord = this.target;
      case 4 -> {
        Object token = this.target;
        Object record = this.payload;
        try {
          // Calls the reflected stop method on the record with false, and prefers the variant that
          // also takes a reason string when that method was found.
          if (ActivityRecreator.stopWithReasonMethod != null) {
            ActivityRecreator.stopWithReasonMethod.invoke(record, token, Boolean.FALSE, "AppCompat recreation");
          } else {
            ActivityRecreator.stopMethod.invoke(record, token, Boolean.FALSE);
          }
        } catch (RuntimeException e3) {
          // Only a plain RuntimeException, not a subclass, whose message starts with "Unable to
          // stop" is rethrown; for example, an IllegalStateException with that message is
          // swallowed, and any other throwable is only logged.
          if ((e3.getClass() == RuntimeException.class) && e3.getMessage() != null && e3.getMessage().startsWith("Unable to stop")) {
            throw e3;
          }
        } catch (Throwable t) {
          Log.e("ActivityRecreator", "Exception while invoking performStopActivity" , t);
        }
      }
      case 5 -> {
        // If recreating the context throws, the target module is passed to RestartModule.a
        // instead.
        try {
          ((ReactInstanceManager) this.payload).recreateReactContextInBackground();
        } catch (Throwable t) {
          RestartModule.a((RestartModule) this.target);
        }
      }
      // Sends a Bundle holding the package name as transaction 1 on the payload binder and warns
      // when the reply Bundle is null. Any exception from that exchange is logged rather than
      // thrown, and the task queue is checked as ready before and after the call.
      case 6 -> {
        InstallReferrerTask installReferrerTask = (InstallReferrerTask) this.target;
        String referrerEscape = (String) installReferrerTask.packageName;
        AppMeasurementApp installReferrerService = (AppMeasurementApp) ((Holder) installReferrerTask.holder).value;
        AppMeasurementApp.requireInitialized(installReferrerService.taskQueue);
        installReferrerService.taskQueue.verifyReady();
        Bundle request = new Bundle();
        request.putString("package_name", referrerEscape);
        com.google.android.gms.internal.measurement.B_2 referrerService = (com.google.android.gms.internal.measurement.B_2) this.payload;
        try {
          BinderProxy proxy = (com.google.android.gms.internal.measurement.z) referrerService;
          Parcel obtainAndWriteInterfaceToken = proxy.obtainParcel();
          com.google.android.gms.internal.measurement.y_2.c(obtainAndWriteInterfaceToken, request);
          Parcel transactAndReadException = proxy.transact(obtainAndWriteInterfaceToken, 1);
          Bundle bundle = (Bundle) com.google.android.gms.internal.measurement.y_2.a(transactAndReadException, Bundle.CREATOR);
          // The reply parcel is recycled only after the Bundle has been read from it.
          transactAndReadException.recycle();
          if (bundle == null) {
            ServiceLogger serviceLogger = installReferrerService.serviceLogger;
            AppMeasurementApp.requireInitialized(serviceLogger);
            serviceLogger.logger.warn("Install Referrer Service returned a null response");
          }
        } catch (Exception e) {
          ServiceLogger serviceLogger = installReferrerService.serviceLogger;
          AppMeasurementApp.requireInitialized(serviceLogger);
          serviceLogger.logger.error(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
        }
        AppMeasurementApp.requireInitialized(installReferrerService.taskQueue);
        installReferrerService.taskQueue.verifyReady();
        throw new IllegalStateException("Unexpected call on client side");
      }
      case 7 -> {
        AppMeasurementDynamiteService appDynamite = (AppMeasurementDynamiteService) this.target;
        MeasurementEventHandler service = appDynamite.e.getEventHandler();
        L_2 callback = (L_2) this.payload;
        // Readiness and start are both checked before a session is created and posted to the event
        // handler as a SessionTask with 8.
        service.verifyReady();
        service.verifyStarted();
        zzr session = service.createSession(false);
        service.post(new SessionTask(service, session, callback, 8));
      }
      case 8 -> ((AppMeasurementService) this.target).setMeasurementEnabled((Boolean) this.payload, true);
      case 9 -> {
        AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) this.target;
        AppMeasurementService delegate = service.e.service;
        AppMeasurementApp.requireService(delegate);
        ArmState interceptor = (ArmState) this.payload;
        delegate.verifyReady();
        delegate.verifyStarted();
        ArmState eventInterceptor = delegate.eventInterceptor;
        // Setting the same interceptor again skips the check. A different interceptor is checked
        // against whether none is set yet, then replaces the current one.
        if (interceptor != eventInterceptor) {
          com.google.android.gms.common.internal.v_2.k("EventInterceptor already set.", eventInterceptor == null);
        }
        delegate.eventInterceptor = interceptor;
      }
      case 10 -> {
        MeasurementEventHandler measurementEventHandler = (MeasurementEventHandler) this.target;
        ScreenTracker screenTracker = measurementEventHandler.screenTracker;
        AppMeasurementApp measurementManager = (AppMeasurementApp) measurementEventHandler.app;
        // Without a screen tracker nothing is sent, and only a warning is logged.
        if (screenTracker == null) {
          ServiceLogger serviceLogger = measurementManager.serviceLogger;
          AppMeasurementApp.requireInitialized(serviceLogger);
          serviceLogger.logger.warn("Failed to send current screen to service");
        } else {
          try {
            if (false) {
              throw (RemoteException) null;
            }
            ScreenEvent event = (ScreenEvent) this.payload;
            // A null payload still sends a screen, with timestamp 0 and a null name and class. The
            // screen is marked as sent only after sendScreen returns.
            if (event == null) {
              screenTracker.sendScreen(0L, null, null, measurementManager.context.getPackageName());
            } else {
              screenTracker.sendScreen(event.timestamp, event.screenName, event.screenClass, measurementManager.context.getPackageName());
            }
            measurementEventHandler.markScreenSent();
          } catch (RemoteException e) {
            ServiceLogger serviceLogger = ((AppMeasurementApp) measurementEventHandler.app).serviceLogger;
            AppMeasurementApp.requireInitialized(serviceLogger);
            serviceLogger.logger.error(e, "Failed to send current screen to the service");
          }
        }
      }
      case 11 -> MeasurementEventHandler.handleConnection(((ServiceConnectionHolder) this.target).handler, (ComponentName) this.payload);
      case 12 -> {
        MeasurementEventHandler measurementEventHandler = ((ServiceConnectionHolder) this.target).handler;
        measurementEventHandler.screenTracker = null;
        // Retries only when the retry flag is on and the error code is 7777; any other code, or
        // the flag being off, takes the disconnect path. The screen tracker is cleared in both
        // cases.
        if (!((AppMeasurementApp) measurementEventHandler.app).configuration.getBoolean(null, MeasurementFlags.RETRY_ON_ERROR) || ((ConnectionResult) this.payload).getErrorCode() != 7777) {
          measurementEventHandler.handleDisconnect();
        } else {
          // The one-thread scheduler is made on the first retry and then reused. The retry is a
          // PostedTask 16 wrapping this runnable, delayed by the configured number of
          // milliseconds.
          if (measurementEventHandler.retryExecutor == null) {
            measurementEventHandler.retryExecutor = Executors.newScheduledThreadPool(1);
          }
          measurementEventHandler.retryExecutor.schedule(new PostedTask(16, this), ((Long) MeasurementFlags.RETRY_DELAY_MS.get(null)).longValue(), TimeUnit.MILLISECONDS);
        }
      }
      case 13 -> {
        DataAdapter appMeasurementJobService = (DataAdapter) this.payload;
        JobParameters params = (JobParameters) this.target;
        Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
        ((JobServiceBridge) ((Service) appMeasurementJobService.delegate)).onJobFinished(params);
      }
      case 14 -> {
        // A canceled payload task cancels the completion without running the worker.
        if (((TaskImpl) (BaseTask) this.payload).canceled) {
          ((TaskRunner) this.target).completion.cancel();
        } else {
          Object bgValue;
          try {
            bgValue = ((TaskRunner) this.target).worker.run((BaseTask) this.payload);
          } catch (RuntimeExecutionException e3) {
            // A RuntimeExecutionException is unwrapped when its cause is an Exception; an Error
            // cause keeps the wrapper. Each failure returns before setResult, so the completion is
            // set only once.
            if ((e3.getCause() instanceof Exception)) {
              ((TaskRunner) this.target).completion.setException((Exception) e3.getCause());
            } else {
              ((TaskRunner) this.target).completion.setException(e3);
            }
            return;
          } catch (Exception e4) {
            ((TaskRunner) this.target).completion.setException(e4);
            return;
          }
          ((TaskRunner) this.target).completion.setResult(bgValue);
        }
      }
      case 15 -> {
        // The listener is read and called while the holder's lock is held; a null listener makes
        // this case do nothing.
        synchronized (((TaskHolder) this.target).lock) {
          FailureListener failureListener = (FailureListener) ((TaskHolder) this.target).listener;
          if (failureListener != null) {
            failureListener.onFailure((BaseTask) this.payload);
          }
        }
      }
      case 16 -> {
        synchronized (((TaskHolder) this.target).lock) {
          SuccessListener successListener = (SuccessListener) ((TaskHolder) this.target).listener;
          if (successListener != null) {
            // getResult is called on the payload task only when a success listener is present.
            successListener.onSuccess(((BaseTask) this.payload).getResult());
          }
        }
      }
      case 17 -> {
        TaskImpl taskCompletionSource = (TaskImpl) this.payload;
        try {
          // Exceptions from call go to the task unchanged, while Errors are first wrapped in a
          // RuntimeException, so setException always receives an Exception.
          taskCompletionSource.setResult(((Callable) this.target).call());
        } catch (Exception e5) {
          taskCompletionSource.setException(e5);
        } catch (Throwable t) {
          taskCompletionSource.setException(new RuntimeException(t));
        }
      }
      case 18 -> {
        // Skipped when the record's result is already interrupted. The payload future is awaited
        // first, so the worker starts only after it completes; a failure of that wait or of
        // startWork goes into the result.
        if (!(((JobRecord) this.target).result.state instanceof InterruptedState)) {
          try {
            ((AsyncFuture) this.payload).get();
            androidx.work.r_2.d().a(JobRecord.TAG, "Starting work for " + ((JobRecord) this.target).workSpec.workerClassName);
            ((JobRecord) this.target).result.set(((JobRecord) this.target).worker.startWork());
          } catch (Throwable t2) {
            ((JobRecord) this.target).result.setException(t2);
          }
        }
      }
      case 19 -> {
        androidx.work.r_2.d().a(WorkScheduler.TAG, "Scheduling work " + ((WorkItem) this.payload).id);
        ((WorkScheduler) this.target).scheduler.schedule((WorkItem) this.payload);
      }
      case 20 -> {
        ReadableArray sources = (ReadableArray) this.payload;
        Activity context = (Activity) this.target;
        for (int i = 0; i < sources.size(); i++) {
          ReadableMap s = sources.getMap(i);
          EntryHandler entry = com.dylanvann.fastimage.h_2.a(context, s);
          // A missing map, a missing uri key or an empty uri skips this source with a printed
          // message, and the remaining sources still load.
          if ((s == null) || !s.hasKey("uri") || s.getString("uri").isEmpty()) {
            System.out.println("Source is null or URI is empty");
          } else {
            com.bumptech.glide.l_2 glide = com.bumptech.glide.b_2.c(context.getApplicationContext());
            Uri uri = (Uri) entry.uri;
            // Picks the load model: a data: URI loads the entry's source string, a local entry
            // loads its Uri, and anything else loads an ImageUrl built from the URI text and the
            // headers.
            com.bumptech.glide.i_2 builder = glide.p(uri != null && "data".equals(uri.getScheme()) ? (String) entry.source
                : entry.isLocal() ? (Uri) entry.uri : new ImageUrl(((Uri) entry.uri).toString(), (ImageHeaders) entry.headers))
                .A_3(com.dylanvann.fastimage.h_2.b(context, entry, s));
            com.bumptech.glide.l_2 manager = builder.x0;
            builder.D(new ImageTarget(manager), builder);
          }
        }
      }
      case 21 -> ((e_2) this.target).f.add((FrameListener) this.payload);
      case 22 -> {
        try {
          try {
            // Work happens only while the target's n field is null. The reader in p is built from
            // the buffer rewound to position 0 on the first pass and reset on later passes.
            if (((e_2) this.target).n == null) {
              if (((e_2) this.target).p == null) {
                ByteBuffer buffer = ((e_2) this.target).a_3.a;
                ((Buffer) buffer).position(0);
                ((e_2) this.target).p = ((e_2) this.target).h(new com.github.penfeizhou.animation.io.a_2(buffer, 0));
              } else {
                Reader reader2 = ((e_2) this.target).p;
                reader2.reset();
              }
              ((e_2) this.target).k(((e_2) this.target).p(((e_2) this.target).p));
            }
          } catch (Exception | OutOfMemoryError e6) {
            // Exceptions and OutOfMemoryError are printed, and the static s is stored in n.
            e6.printStackTrace();
            ((e_2) this.target).n = e_2.s;
          }
        } finally {
          // Unparks the payload thread in every outcome, so a thread parked waiting on this work
          // resumes even after a failure.
          LockSupport.unpark((Thread) this.payload);
        }
      }
      case 23 -> ((ListenerWrapper) this.payload).accept(this.target);
      case 24 -> {
        // The job record is looked up under the registry lock, which is released before the
        // callbacks' lock is taken, so this case never holds the two locks together.
        JobRegistry task = ((WorkerCallbacks) this.target).owner.jobScheduler;
        String workSpecId = (String) this.payload;
        WorkItem workSpec2;
        synchronized (task.lock) {
          JobRecord record3 = task.getJobRecord(workSpecId);
          if (record3 != null) {
            workSpec2 = record3.workSpec;
          } else {
            workSpec2 = null;
          }
        }
        // Only a ready spec is started. Its spec and the created subscription are stored under the
        // same keyOf key, both while the callbacks' lock is held.
        if ((workSpec2 != null) && workSpec2.isReady()) {
          synchronized (((WorkerCallbacks) this.target).lock) {
            ((WorkerCallbacks) this.target).workSpecs.put(BitmapImageComposable.keyOf(workSpec2), workSpec2);
            Subscription startWork = WorkerFactory.create(((WorkerCallbacks) this.target).context, workSpec2, ((WorkerConfig) ((WorkerCallbacks) this.target).config).clock, (WorkerCallbacks) this.target);
            ((WorkerCallbacks) this.target).futures.put(BitmapImageComposable.keyOf(workSpec2), startWork);
          }
        }
      }
      case 25 -> runThenRelease();
      case 26 -> drainAndNotify();
      case 27 -> {
        GlideTask task2 = (GlideTask) this.target;
        // With strict mode on, any network access on this thread ends the process. The policy
        // stays set on the running thread afterwards.
        if (task2.strictModeEnabled) {
          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
        }
        try {
          ((Runnable) this.payload).run();
        } catch (Throwable t3) {
          // Throwables from the payload are swallowed; they are logged only when the tag is
          // loggable at level 6, the ERROR level.
          if (Log.isLoggable("GlideExecutor", 6)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t3);
          }
        }
      }
      case 28 -> ((DialogCancelListener) this.target).listener.onCancel((DialogInterface) this.payload);
      default -> {
        com.reactnativecommunity.geolocation.l_2 pendingQueue = (com.reactnativecommunity.geolocation.l_2) this.payload;
        PostHandler postHandler = (PostHandler) this.target;
        // Takes the next pending post from the queue's y(); a null result throws instead of
        // calling the handler.
        PendingPost pending = pendingQueue.y();
        if (pending == null) {
          throw new IllegalStateException("No pending post available");
        }
        postHandler.handle(pending);
      }
    }
  }

  @Override
  public String toString() {
    // For kind 0, returns the builder's text after linking a new ArmState holding the callback
    // holder behind the builder's tail; every other kind uses Object.toString.
    return switch (this.kind) {
      case 0 -> {
        DescriptionBuilder helper = new DescriptionBuilder(DispatchRunnable.class.getSimpleName());
        FutureCallbackHolder callbackHolder = (FutureCallbackHolder) this.target;
        ArmState state = new ArmState(27, false);
        ((ArmState) helper.tail).next = state;
        helper.tail = state;
        state.value = callbackHolder;
        yield helper.toString();
      }
      default -> super.toString();
    };
  }

}
