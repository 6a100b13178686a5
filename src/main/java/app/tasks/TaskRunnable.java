/*
 * A single Runnable that carries out one of many small actions. The kind chosen at construction
 * selects the action, and target is cast to the type that kind's case expects, so a mismatched
 * pair fails with ClassCastException. The actions cover UI work (toolbar overflow, drop-down
 * lists, RecyclerView item animations, a scroll indicator fade, bottom sheet settling,
 * auto-scroll) and analytics work (event store maintenance, upload scheduling, service connection,
 * background transitions, upload component setup). Kind 10 drains a SequentialExecutor's queue.
 * The auto-scroll case reposts the same instance on each animation frame until it stops.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayDeque;
import java.util.ArrayList;

import api.ApiConnection;
import api.ApiConnectionCallbacks;
import api.ApiManager;
import api.ApiRequest;
import auth.SignOutTask;
import callbacks.CallbackPair;
import callbacks.CallbackRunnable;
import client.ApiClient;
import concurrent.PendingRunnable;
import concurrent.SequentialExecutor;
import concurrent.WorkerState;
import drag.DragHelper;
import fragments.DialogHost;
import fragments.FragmentHost;
import fragments.FragmentRecord;
import hooks.StartupHook;
import jobs.JobRunnable;
import logging.LogUtil;
import recycler.AnimatorBase;
import recycler.ChangeEntry;
import recycler.ItemHolder;
import recycler.MoveEntry;
import recycler.PendingItemAnimator;
import recycler.ScrollIndicator;
import scroll.AutoScroller;
import scroll.ScrollAnimator;
import sheet.SettlingTracker;
import status.ConnectionStatus;
import tasks.TaskListener;
import tasks.TaskListenerHolder;
import util.Checks;
import widget.DropDownList;
import widget.OverflowPresenter;
import work.WorkRunnable;

public final class TaskRunnable implements Runnable{
   public final Object target;
   /**
    * Set once in a constructor and never changed afterwards; run() switches on it.
    */
   public final int kind;

   /**
    * Fixes kind 25 and keeps only the request as target.
    */
   public TaskRunnable(ApiManager manager, ApiRequest request) {
       kind = 25;
      this.target = request;
   }

   public TaskRunnable(Object target, int kind) {
       this.kind = kind;
      this.target = target;
   }

   /**
    * Fixes kind 1, so run() calls uploadPending on the controller's service; the boolean is not
    * stored.
    */
   public TaskRunnable(UploadController target, boolean mustRefreshFin) {
       kind = 1;
      this.target = target;
   }

    /**
     * Fixes kind 5, the upload component initialization, with the context as target; the hook is
     * not stored.
     */
    public TaskRunnable(AnalyticsContext context, StartupHook value) {
        kind = 5;
        target = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 27:
            {
                // Shows the overflow menu only when both the menu view and its presenter exist;
                // otherwise the case does nothing.
                ActionMenuView menuView = ((Toolbar)target).mMenuView;
                if (menuView != null) {
                    OverflowPresenter presenter = menuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                return;
            }
            case 26:
            {
                DropDownList list = (DropDownList)target;
                // hoverRunnable is cleared first, so the drawable state refresh that follows runs
                // with it already null.
                list.hoverRunnable = null;
                list.drawableStateChanged();
                return;
            }
            case 25:
                throw null;
            case 24:
                ((ApiConnectionCallbacks)target).handler.onFailed(new ConnectionStatus(4, null, null));
                return;
            case 23:
                {
                ApiClient client = ((ApiConnection)((SignOutTask)target).connection).client;

                // The message is the client's class name followed by the reason text, for example
                // "X disconnecting because it was signed out.".
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 22:
                ((ApiConnection)target).process();
                return;
            case 21:
            {
                    Object obj;
                    // Taking the pending value and resetting the slot to NOT_SET in one locked
                    // step means each posted value is consumed once. setValue then runs outside
                    // the lock, so observers are notified without holding mDataLock.
                    synchronized (((LiveData)target).mDataLock)
                    {
                        obj = ((LiveData)target).mPendingData;
                        ((LiveData)target).mPendingData = LiveData.NOT_SET;
                    }
                    ((LiveData)target).setValue(obj);
                    return;
            }
            case 20:
                ((StaggeredGridLayoutManager)target).checkForGaps();
                return;
            case 19:
            {
                // Nothing happens when the RecyclerView has no item animator; otherwise the
                // animator is cast to PendingItemAnimator and its pending removals, moves, changes
                // and additions are started in that order.
                AnimatorBase animator = ((RecyclerView)target).mItemAnimator;

                if(animator != null) {
                    PendingItemAnimator itemAnimator = (PendingItemAnimator)animator;

                    ArrayList removals = itemAnimator.pendingRemovals;
                    boolean removalsEmpty = removals.isEmpty();

                    ArrayList moves = itemAnimator.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = itemAnimator.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = itemAnimator.pendingAdditions;
                    // Each isEmpty result is taken before any list is cleared, so every later
                    // decision uses the state on entry.
                    final boolean nothingPending = removalsEmpty && movesEmpty && changesEmpty && additions.isEmpty();
                    if (!nothingPending) {
                        if (removals.size() > 0) {
                            ((ItemHolder) removals.get(0)).getClass();
                        throw null;
                        } else {

                            removals.clear();

                            final boolean hasMoves = !movesEmpty;
                            if (hasMoves) {
                                // Pending moves are copied into a new batch, registered in
                                // movesList and then cleared, so entries queued while this batch
                                // runs form a new batch.
                                ArrayList moveList = new ArrayList();
                                moveList.addAll(moves);
                                itemAnimator.movesList.add(moveList);
                                moves.clear();
                                CallbackRunnable moveRunner = new CallbackRunnable(itemAnimator, moveList, 13, false);
                                if (!removalsEmpty) {
                                    ((MoveEntry) moveList.get(0)).getClass();
                                throw null;
                                } else {
                                    // With no removals to wait for, the moves start at once.
                                    moveRunner.run();
                                }
                            }

                            boolean hasChanges = !changesEmpty;
                            if (hasChanges) {
                                // Same batching as the moves, registered in changesList and
                                // started at once when there are no removals.
                                ArrayList changeList = new ArrayList();
                                changeList.addAll(changes);
                                itemAnimator.changesList.add(changeList);
                                changes.clear();
                                JobRunnable changeRunner = new JobRunnable(itemAnimator, changeList, 9, false);
                                if (!removalsEmpty) {
                                    ((ChangeEntry) changeList.get(0)).getClass();
                                throw null;
                                } else {
                                    changeRunner.run();
                                }
                            }

                            final boolean hasAdded = !additions.isEmpty();
                            if (hasAdded) {
                                ArrayList additionList = new ArrayList();
                                additionList.addAll(additions);
                                itemAnimator.additionsList.add(additionList);
                                additions.clear();
                                WorkRunnable addRunner = new WorkRunnable(itemAnimator, additionList, 11, false);
                                // Additions wait for the longer of the move and change durations
                                // that actually ran. For example, moveDuration 250 with no changes
                                // gives a 250 ms delay, while no moves and no changes start the
                                // additions at once.
                                if (!removalsEmpty || !movesEmpty || !changesEmpty) {
                                    long delay = Math.max(movesEmpty ? 0L : itemAnimator.moveDuration, changesEmpty ? 0L : itemAnimator.changeDuration);

                                    View view = ((ItemHolder) additionList.get(0)).itemView;
                                    // The delayed start is posted on the first added item's view,
                                    // so it runs with that view's animation frames.
                                    view.postOnAnimationDelayed(addRunner, delay);
                                } else {
                                    addRunner.run();
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 18:
            {
                ScrollIndicator indicator = (ScrollIndicator)target;
                ValueAnimator mAnimator = indicator.animator;
                switch (indicator.animationState)
                {
                    case 1:
                        // a running animation is cancelled before fading out
                        mAnimator.cancel();
                    // State 1 reaches here after its cancel. Both states switch to 3 and fade from
                    // the current animated value down to 0 over 500 ms.
                    case 2:
                        indicator.animationState = 3;
                    mAnimator.setFloatValues(new float[] { (float)mAnimator.getAnimatedValue(), 0.0f });

                    mAnimator.setDuration(500);
                    mAnimator.start();
                        break;
                    // Any other state leaves the animator untouched.
                    default:
                        return;
                }
                return;
            }
            case 17:
            {
                // Gets the input method service from the view's context and asks it to show the
                // soft keyboard for that view with SHOW_IMPLICIT.
                InputMethodManager mgr = (InputMethodManager)(((View)target).getContext().getSystemService("input_method"));
                mgr.showSoftInput(((View)target), InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 16:
            {
                SettlingTracker tracker = (SettlingTracker)target;
                // settlingPosted is cleared before choosing the next step, so settleTo below
                // starts with the flag false.
                tracker.settlingPosted = false;
                BottomSheetBehavior bottomSheet = tracker.behavior;
                DragHelper viewDragHelper = bottomSheet.viewDragHelper;
                // A missing drag helper counts as finished settling.
                boolean stillSettling = viewDragHelper != null && viewDragHelper.continueSettling();
                if (stillSettling) {
                    // While the helper reports more movement, settleTo runs again toward the same
                    // targetState.
                    tracker.settleTo(tracker.targetState);
                } else if (bottomSheet.state == 2) {
                    // Once movement ends, the target state is applied only if the sheet's state is
                    // still 2; any other state is left as it is.
                    bottomSheet.setStateInternal(tracker.targetState);
                }
                return;
            }
            case 15:
                ((FragmentHost)target).getClass();
                // A null target throws NullPointerException from getClass(); any other target
                // reaches this IllegalStateException.
                throw new IllegalStateException("FragmentManager has not been attached to a host.");
            case 14:
            {
                FragmentRecord record = (FragmentRecord)target;
                   // The holder is created on first run with all three slots set to
                   // FragmentRecord.UNSET; later runs reuse it.
                   if(record.holder == null) {
                       DelayedRunnableHolder created = new DelayedRunnableHolder(11);
                       Object unset = FragmentRecord.UNSET;
                       created.first = unset;
                       created.second = unset;
                       created.third = unset;
                       record.holder = created;
                   }
                record.holder.getClass();
                return;
            }
            case 13:
                ((DialogHost)target).dismissListener.onDismiss(null);
                return;
            case 12:
            {
                CallbackPair pair = (CallbackPair)target;
                pair.second = null;
                pair.first = null;
                return;
            }
            case 11:
                ((ListenableFuture)target).cancel(true);
                return;
            case 10:
                try {
                    // drainQueue catches a RuntimeException from each task but lets an Error
                    // escape. The state is therefore reset to IDLE under the queue lock before
                    // rethrowing; otherwise it would stay RUNNING and later drains would exit at
                    // once.
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SequentialExecutor)target).queue) {
                        ((SequentialExecutor)target).state = WorkerState.IDLE;
                    }
                    throw error;
                }
            case 9:
            {
                DelayedRunnableHolder holder = (DelayedRunnableHolder)target;
                // getAndSet(null) clears the pending value atomically, so only the caller that saw
                // a non-null value removes the runnable from the handler.
                boolean dirty = ((PendingRunnable)holder.third).pending.getAndSet(null) != null;
                if(dirty)
                   ((Handler)holder.first).removeCallbacks((PendingRunnable)holder.third);

                return;
            }
            case 8:
            {
                TaskListenerHolder holder = (TaskListenerHolder)target;
                // The null check and the callback both happen under holder.lock, so no change to
                // listener made under that lock can slip in between them.
                synchronized(holder.lock) {
                    TaskListener listener = holder.listener;
                    if(listener != null) {
                        listener.onTaskComplete(holder.task);
                    }

                    return;
                }
            }
            case 7:
            {
                AnalyticsApp app = (AnalyticsApp)target;
                AppUtils utils = app.utils;
                EventLogger eventLogger = app.eventLogger;
                AnalyticsApp.checkPrepared(utils);
                utils.checkOnWorkerThread();
                // An eligibility of exactly 1 cancels any existing trigger task and starts an
                // EventLoggerTask built with 3 on a new thread; any other value only logs a
                // warning.
                if (utils.triggerEligibility() == 1L) {
                    AnalyticsApp.checkActive(eventLogger);
                    eventLogger.checkOnWorkerThread();
                    TriggerTask triggerTask = eventLogger.triggerTask;
                    if (triggerTask != null) {
                        triggerTask.cancel();
                    }
                    AnalyticsApp.checkActive(eventLogger);
                    EventLoggerTask loggerTask = new EventLoggerTask(eventLogger, 3);
                    new Thread(loggerTask).start();
                } else {
                    AppLogger logger = app.logger;
                    AnalyticsApp.checkInitialized(logger);
                    logger.warnings.log("registerTrigger called but app not eligible");
                }
                return;
            }
            case 6:
            {
                AnalyticsApp app = ((UploadTrigger)target).app;
                AnalyticsApp.checkAvailable(app.uploadScheduler);
                // The delay is read from the uploadDelay flag with a null argument and cast to
                // Long.
                app.uploadScheduler.schedule((Long) FeatureFlags.uploadDelay.get(null));
                return;
            }
            case 0:
            {
                EventStore store = (EventStore)target;
                 try {
                     SQLiteDatabase database = store.getDatabase();
                     ContentValues values = new ContentValues();

                     // A null where clause updates every row, so elapsed_time becomes 0 across the
                     // whole raw_events table.
                     values.put("elapsed_time", 0L);
                     database.update("raw_events", values, null, null);
                 } catch (SQLiteException e) {
                     AppLogger logger = store.app.logger;
                     AnalyticsApp.checkInitialized(logger);
                     logger.errors.logValue(e, "Failed to remove elapsed times from raw events table");
                 }

                 return;
            }
            case 1:
               ((UploadController)target).service.uploadPending();
               return;
            case  2:
            {
                    AnalyticsService service = ((MeasurementConnection)target).owner;
                    Context context = service.app.context;
                    // The ComponentName pairs the app context's package with the fixed service
                    // class name, and the service connects to that component.
                    service.connectTo(new ComponentName(context,
                            "com.google.android.gms.measurement.AppMeasurementService"));

                return;
            }
            case 3:

                {
                    AnalyticsService service = ((MeasurementConnection)((WorkRunnable)target).subject).owner;
                    BackgroundWorker executor = service.app.worker;
                    AnalyticsApp.checkInitialized(executor);
                    // Rather than connecting here, the case posts a ConnectionTask built with 0 to
                    // the app's background worker.
                    executor.post(new ConnectionTask(service, 0));
                    return;
                }
            case 4:
            {
                BackgroundTransition config = (BackgroundTransition)target;
                // Handles the app moving to the background. It marks session and tracker state,
                // records timing, notifies the service when supported, then may schedule a batch
                // upload.
                ActivityTracker tracker = config.source.tracker;

                tracker.checkOnWorkerThread();
                AnalyticsApp app = tracker.app;
                AppLogger logger = app.logger;
                Context context = app.context;
                AnalyticsApp.checkInitialized(logger);
                logger.info.log("Application going to the background");
                SessionState sessionState = app.sessionState;
                AnalyticsApp.checkPrepared(sessionState);
                // The session's background flag and the tracker's backgrounded field are both set
                // before any timing or upload work below.
                sessionState.background.set(true);
                tracker.checkOnWorkerThread();
                tracker.backgrounded = true;
                AppSettings settings = app.settings;
                // Session timing is recorded with config.elapsed and both flags false, and its
                // timeout cancelled, only when not running service side.
                if(!settings.isServiceSide()) {
                   long elapsed = config.elapsed;
                   SessionTimer timer = tracker.sessionTimer;
                   timer.record(elapsed, false, false);
                   timer.timeout.cancel();
                }

                long timestamp = config.timestamp;
                AnalyticsApp.checkInitialized(logger);
                logger.debug.logValue(timestamp, "Application backgrounded at: timestamp_millis");
                EventLogger eventLogger = app.eventLogger;
                AnalyticsApp.checkActive(eventLogger);
                eventLogger.checkOnWorkerThread();
                AnalyticsApp loggerApp = eventLogger.app;
                eventLogger.checkReady();
                AnalyticsService dService = loggerApp.service();
                dService.checkOnWorkerThread();
                dService.checkReady();

                // a remote service older than version 242600 is skipped
                boolean supported = true;
                if (dService.usesRemoteService()) {
                    AppUtils serviceUtils = dService.app.utils;
                    AnalyticsApp.checkPrepared(serviceUtils);
                    supported = serviceUtils.serviceVersion() >= 242600;
                }
                if (supported) {
                    AnalyticsService dService2 = loggerApp.service();
                    dService2.checkOnWorkerThread();
                    dService2.checkReady();
                    // A request from createRequest(true) is sent to the service wrapped in a
                    // ServiceTask built with 0.
                    ServiceRequest request = dService2.createRequest(true);

                    dService2.runOnService(new ServiceTask(dService2, request, 0));
                }

                // Batch upload scheduling happens only when the sgtmUpload flag is enabled.
                if (settings.isEnabled(null, FeatureFlags.sgtmUpload)) {
                    long latency;

                    AppUtils utils = app.utils;
                    AnalyticsApp.checkPrepared(utils);
                    // Latency is 1000 ms when immediate upload is preferred for this package and
                    // sgtm config; otherwise it is the package's uploadMinimumLatency setting.
                    if (utils.prefersImmediateUpload(context.getPackageName(), settings.sgtmConfig))
                    {
                        latency = 1000L;
                    } else {
                        latency = settings.getLong(context.getPackageName(), FeatureFlags.uploadMinimumLatency);
                    }

                    AnalyticsApp.checkInitialized(logger);
                    logger.verbose.logValue(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    AnalyticsApp.checkAvailable(app.uploadScheduler);
                    app.uploadScheduler.schedule(latency);
                }
                return;
            }
            case 5:
            {
                AnalyticsContext service = (AnalyticsContext)target;
                // Must run on the worker thread. The components below are built and initialized in
                // this order and each is stored on the service once ready; the settings take the
                // metadata provider only after a non-null check.
                service.worker().checkOnWorkerThread();
                service.helper = new UploadHelper(service);
                EventStore store = new EventStore(service);
                store.initialize();
                service.eventStore = store;
                ConfigProvider metadata = service.metadata;
                AppSettings settings = service.settings();
                Checks.notNull(metadata);
                settings.provider = metadata;
                UploadState uploadState = new UploadState(service);
                uploadState.initialize();
                service.uploadState = uploadState;
                UploadLock lock = new UploadLock(service);
                lock.initialize();
                service.uploadLock = lock;
                DataController dataController = new DataController(service, 1);
                dataController.initialize();
                service.dataController = dataController;
                EventController eventController = new EventController(service);
                eventController.initialize();
                service.eventController = eventController;
                service.uploadController = new UploadController(service);

                // A mismatch between initialized and expected component counts is only logged;
                // setup continues and initialized is still set to true.
                if(service.componentsInitialized != service.componentsExpected) {
                   service.logger().errors.logValues(Integer.valueOf(service.componentsInitialized),
                           Integer.valueOf(service.componentsExpected), "Not all upload components initialized");
                }

                service.initialized.set(true);
                service.logger().verbose.log("UploadController is now fully initialized");
                service.worker().checkOnWorkerThread();
                AnalyticsContext.checkComponent(store);
                store.onInitialized();
                AnalyticsContext.checkComponent(store);
                store.checkOnWorkerThread();
                store.checkReady();
                if(store.databaseExists()) {
                     Flag maxAge = FeatureFlags.triggerUriMaxAge;

                  // A maxAge of 0 skips the stale trigger URI cleanup entirely.
                  if(((Long) maxAge.get(null)).longValue() != 0L) {
                     SQLiteDatabase database = store.getDatabase();

                     AnalyticsApp app = store.app;
                     app.clock.getClass();
                     long now = System.currentTimeMillis();
                     String nowText = String.valueOf(now);

                     // Deletes trigger URIs whose timestamp is more than maxAge away from now in
                     // either direction. For example, with now 10000 and maxAge 3000, rows at 6000
                     // and 14000 are deleted while 8000 is kept.
                     int deleted = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{nowText,
                             String.valueOf(maxAge.get(null))});
                     if (deleted > 0) {
                         AppLogger logger = app.logger;

                         AnalyticsApp.checkInitialized(logger);

                         logger.verbose.logValue(deleted, "Deleted stale trigger uris. rowsDeleted");
                     }
                  }
                }

                // The start time is written only while it is still 0, so later runs keep the first
                // value.
                if(service.uploadState.startTime.get() == 0L) {
                   LongPreference prefs =  service.uploadState.startTime;
                   service.clock().getClass();
                   long timestamp = System.currentTimeMillis();
                   prefs.set(timestamp);
                }
                // Pending uploads start last, after every component above exists.
                service.uploadPending();
                return;
            }
            default:
            {
                AutoScroller scroller = (AutoScroller)target;
                DropDownList list = scroller.target;
                ScrollAnimator helper = scroller.scroller;
                // Work happens only while animating; otherwise the runnable ends without
                // reposting, which ends the loop.
                if (scroller.animating) {
                    // A reset restarts the ramp. The start time and deltaTime both become now,
                    // stopTime -1 keeps the stop check below from firing, and stopValue becomes
                    // 0.5.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long start = helper.startTime = AnimationUtils.currentAnimationTimeMillis();
                        helper.stopTime = -1L;
                        helper.deltaTime = start;
                        helper.stopValue = 0.5F;
                    }
                    // Animation ends once a stop time is set and its ramp-down period has passed,
                    // or as soon as shouldAnimate() returns false.
                    if (helper.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > helper.stopTime + helper.effectiveRampDown || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        // Sends a single ACTION_CANCEL so the list drops its touch state before
                        // scrolling it.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                            list.onTouchEvent(event);
                            event.recycle();
                        }
                        if (helper.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = helper.valueAt(now);
                        long elapsed = now - helper.deltaTime;
                        helper.deltaTime = now;
                        // The factor 4v - 4v² shapes speed from the helper value. For example,
                        // elapsed 16 ms and value 0.5 give factor 1, so with targetVelocityY 2 the
                        // list scrolls 32 px; a value of 0 or 1 gives no movement.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * helper.targetVelocityY);
                        scroller.listView.scrollListBy(delta);
                        // Reposts this same instance for the next animation frame to keep
                        // scrolling.
                        list.postOnAnimation(this);
                    }
                }
                return;
            }
        }
    }

   /**
    * Runs queued tasks one by one until the queue is empty, unless another drain already holds the
    * RUNNING state. For example, with tasks A and B queued, the state becomes RUNNING, A and B
    * run, then the empty poll sets IDLE and the loop exits.
    */
   public void drainQueue() {
      boolean interrupted = false;
      // set once this call has switched the executor to RUNNING
      boolean iterationsDone = false;

      try {
         while(true) {
            Runnable pollResult;
            ArrayDeque queue;

            // The state checks and the polling take the queue lock, the same lock the Error
            // handler in run() uses to reset the state.
            synchronized(queue = ((SequentialExecutor)target).queue) {
               if (!iterationsDone) {
                  WorkerState current = ((SequentialExecutor) target).state;
                  WorkerState running = WorkerState.RUNNING;
                  // If another drain is already RUNNING, this call leaves at once and that drain
                  // picks up the queued work.
                  if (current == running) {
                     break;
                  }

                  ((SequentialExecutor)target).runCount += 1L;
                  ((SequentialExecutor) target).state = running;
                  iterationsDone = true;
               }

               // The empty poll and the switch to IDLE happen in the same locked block, so code
               // that reads the state under this lock never sees RUNNING with no drain left.
               pollResult = (Runnable) queue.poll();
               if (pollResult == null) {
                  ((SequentialExecutor) target).state = WorkerState.IDLE;
                  break;
               }
            }

            // The interrupt status is cleared before each task and remembered, so one task's
            // interrupt does not carry into the next; the finally block restores it for the
            // caller.
            interrupted |= Thread.interrupted();
            try {
               pollResult.run();
            } catch (RuntimeException exception) {
               // The exception is logged and the loop continues with the next task.
               LogUtil.debug("SequentialExecutor", "Exception while executing runnable " + pollResult, exception);
            }
         }
      } finally {
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
      }
   }

};
