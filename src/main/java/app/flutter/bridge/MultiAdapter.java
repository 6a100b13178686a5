/*
 * Adapts one wrapped target object to many callback interfaces, and the kind number chosen at
 * construction decides which role an instance plays. Most methods cast target to the type they
 * expect, so each instance must only receive the calls that match how it was built. The roles
 * include handling accessibility and platform-view channel messages, bridging task and future
 * results into continuations or result handlers, attaching and detaching a renderer, encoding JSON
 * and loading localized strings. One group drives analytics sessions (check, update, start), and
 * another keeps a map of consent sources per consent type and renders it as a string.
 */
package app.flutter.bridge;

import actions.ViewAction;

import adapters.AsyncTransform;
import adapters.FutureListener;
import adapters.FutureUtils;

import callbacks.ResultCallbackAdapter;

import codec.BinaryCodec;
import codec.ChannelCallHandler;
import codec.ChannelMessageHandler;
import codec.KeyEventSource;

import common.AccessibilityHost;
import app.tasks.AnalyticsApp;
import app.tasks.AnalyticsContext;
import app.tasks.AppLogger;
import app.tasks.ChannelSettings;
import common.ConsentSource;
import app.tasks.ConsentType;
import app.tasks.EventLogger;
import app.tasks.FeatureFlags;
import app.tasks.KeyboardChannelHandler;
import app.tasks.MethodChannelMessenger;
import app.tasks.SessionState;

import consumers.ObjectAcceptor;

import coroutines.PendingContinuation;

import encoding.JsonEncoder;
import encoding.JsonEncoderConfig;

import engine.RenderTarget;
import engine.RendererHolder;

import error.Exceptions;

import functions.Transformer;

import handlers.ChannelCallbackHandler;

import io.flutter.embedding.engine.renderer.k_2;
import io.flutter.view.b_2;
import io.flutter.view.q_2;

import lifecycle.StateObserver;

import localization.LocaleResources;

import logging.ErrorLogger;

import messaging.Messenger;

import libversion.DispatchWrapper;

import results.ResultHandler;

import scanner.ByteCache;
import scanner.MethodCall;
import scanner.PlatformViewController;
import scanner.PlatformViewMode;
import scanner.PlatformViewParams;
import scanner.PlatformViewSize;
import scanner.PlatformViewTouch;
import scanner.ScannerResult;

import sensitive.SensitiveContentHandle;

import supply.ValueSupplier;

import tasks.CompletableTask;
import tasks.TaskListener;
import tasks.TaskResult;

import text.StringFormat;

import time.Clock;

import util.Checks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dispatches through the kind field in onMethodCall and toString, and casts target to the type
 * each method needs; the wrong kind or target type for a call throws ClassCastException.
 */
public final class MultiAdapter implements AsyncTransform, ViewAction, TaskListener, RenderTarget, FutureListener, ValueSupplier, ChannelMessageHandler, ChannelCallHandler, StateObserver {

    /**
     * Chosen by the constructor and never changed; onMethodCall uses 23 and 24 to pick a handler
     * and sends every other kind to the sensitive-content handler, and toString only formats kind
     * 1.
     */
    public final int kind;
    /**
     * Its type depends on the constructor used, and it stays null for kinds 18 and 21.
     */
    public Object target;

    /**
     * Volatile, so a write made on one thread is seen by reads on other threads without extra
     * locking.
     */
    public static volatile MultiAdapter instance;

    public MultiAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        // The target's r check gates the whole action: when it rejects the view, nothing is moved
        // or hidden and false reports that the action did not run.
        if (!swipeDismissBehavior.r(view)) {
            return false;
        }
        // With direction 0 in RTL or direction 1 in LTR the view moves left by its width, and
        // otherwise it moves right. For example, width 200 in LTR with direction 0 gives +200.
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = swipeDismissBehavior.c_2;
        view.offsetLeftAndRight((direction == 0 && isRtl) || (direction == 1 && !isRtl) ? -view.getWidth() : view.getWidth());
        // After the offset the view is also made fully transparent, so it is both off its place
        // and invisible.
        view.setAlpha(0.0f);
        return true;
    }

    @Override
    public ListenableFuture apply(Object value) {
        // The transformer runs synchronously on the calling thread and its result is wrapped in an
        // already completed future; an exception it throws leaves apply directly instead of
        // becoming a failed future.
        return FutureUtils.immediateFuture(((Transformer) this.target).apply(value));
    }

    @Override
    public final void onMessage(Object message, MethodCall methodCallResult) {
        // Expects a map with a "type" string; "message" is read from the nested "data" map, while
        // "nodeId" is read from the top-level map.
        AccessibilityHost accessibilityHost = (AccessibilityHost) this.target;
        b_2 accessibilityBridge = accessibilityHost.accessibilityHandler;
        // With no handler attached the message is still answered with null, so the sender never
        // waits on a missing reply.
        if (accessibilityBridge == null) {
            methodCallResult.reply(null);
            return;
        }
        HashMap messageMap = (HashMap) message;
        String type = (String) messageMap.get("type");
        HashMap data = (HashMap) messageMap.get("data");
        switch (type) {
            case "tooltip":
                String tooltipMessage = (String) data.get("message");
                if (tooltipMessage != null) {
                    q_2 accessibilityViewHost = accessibilityHost.accessibilityHandler.a;
                    // The tooltip is only sent below API 28, as a window-state-changed event
                    // carrying the text; on API 28 and later this case sends nothing and simply
                    // replies.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        AccessibilityEvent event = accessibilityViewHost.e(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                        event.getText().add(tooltipMessage);
                        accessibilityViewHost.i(event);
                        break;
                    }
                }
                break;
            case "announce":
                String announceMessage = (String) data.get("message");
                if (announceMessage != null) {
                    // On API 36 and later a warning is logged first, but the announcement is still
                    // made on every API level.
                    if (Build.VERSION.SDK_INT >= 36) {
                        accessibilityBridge.getClass();
                        Log.w("AccessibilityBridge", "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    accessibilityBridge.a.a.announceForAccessibility(announceMessage);
                    break;
                }
                break;
            case "tap":
                Integer tapNodeId = (Integer) messageMap.get("nodeId");
                if (tapNodeId != null) {
                    // The node id is passed with the event type so that the click, focus or
                    // long-press event is sent for that node; a missing nodeId sends nothing.
                    accessibilityHost.accessibilityHandler.a.h(tapNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_CLICKED);
                    break;
                }
                break;
            case "focus":
                Integer focusNodeId = (Integer) messageMap.get("nodeId");
                if (focusNodeId != null) {
                    accessibilityHost.accessibilityHandler.a.h(focusNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    break;
                }
                break;
            case "longPress":
                Integer longPressNodeId = (Integer) messageMap.get("nodeId");
                if (longPressNodeId != null) {
                    accessibilityHost.accessibilityHandler.a.h(longPressNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                    break;
                }
                break;
            default:
                break;
        }
        // Every type that reaches here, including unknown ones, gets the same null reply.
        methodCallResult.reply(null);
    }

    @Override
    public final void onSuccess(Object value) {
        // The incoming list is copied into a new ArrayList, so the handler gets its own list
        // instead of the sender's.
        ArrayList arrayList = new ArrayList((List) value);
        ((ResultHandler) this.target).onResult(arrayList);
    }

    /**
     * Meant for kind 8, whose target is a nested MultiAdapter of kind 9 holding a CompletableTask;
     * that task is completed with a null result.
     */
    public final void complete() {
        ((CompletableTask) ((MultiAdapter) this.target).target).setResult(null);
    }

    @Override
    public final void detachRenderer() {
        // Hides the view and drops the renderer reference; the display listener goes to the old
        // renderer through g first, so the renderer is cleared only after that call.
        RendererHolder rendererHolder = (RendererHolder) this.target;
        rendererHolder.view.setAlpha(0.0f);
        k_2 renderer = rendererHolder.renderer;
        if (renderer != null) {
            renderer.g(rendererHolder.displayListener);
        }
        rendererHolder.renderer = null;
    }

    public final String encodeToString(Object value) {
        // The encoder writes into an in-memory writer, and encode, finish and flush must all run
        // before the text is read, or the string could be incomplete.
        StringWriter stringWriter = new StringWriter();
        try {
            JsonEncoderConfig jsonEncoderConfig = (JsonEncoderConfig) this.target;
            JsonEncoder jsonEncoder = new JsonEncoder(stringWriter, jsonEncoderConfig.objectEncoders, jsonEncoderConfig.valueEncoders, jsonEncoderConfig.fallbackEncoder, jsonEncoderConfig.ignoreNullValues);
            jsonEncoder.encode(value);
            jsonEncoder.finish();
            jsonEncoder.writer.flush();
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
    }

    /**
     * Returns null when no string resource of that name exists in the app package; a null
     * languageTag uses the context's current configuration.
     */
    public final String getStringResource(String name, String languageTag) {
        LocaleResources localeResources = (LocaleResources) this.target;
        Context context = localeResources.context;
        if (languageTag != null) {
            // For a tag such as "de" a copy of the current configuration gets that locale and a
            // new context is built from it, so the lookup returns the German text without changing
            // the app's own configuration.
            Locale locale = LocaleResources.parseLocale(languageTag);
            Configuration configuration = new Configuration(localeResources.context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = localeResources.context.createConfigurationContext(configuration);
        }
        // The package name always comes from the original context, so the identifier is looked up
        // in the app's own package even when a localized context is used.
        String packageName = localeResources.context.getPackageName();
        int identifier = context.getResources().getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 when no resource matches, which is the only case that gives
        // null.
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }
        return null;
    }

    @Override
    public final Object get() {
        return this.target;
    }

    @Override
    public final void resumeRenderer() {
        RendererHolder rendererHolder = (RendererHolder) this.target;
        k_2 renderer = rendererHolder.renderer;
        if (renderer != null) {
            renderer.a(rendererHolder.displayListener);
        }
    }

    /**
     * A null code means the permission was granted and answers true; a denial answers false rather
     * than an error, so callers can tell "no" apart from a failed request.
     */
    public final void onPermissionResult(String errorCode) {
        ScannerResult scannerResult = (ScannerResult) this.target;
        if (errorCode == null) {
            scannerResult.success(Boolean.TRUE);
        } else if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            scannerResult.success(Boolean.FALSE);
        } else if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            scannerResult.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null);
        } else {
            scannerResult.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }

    /**
     * Must run on the worker thread; when the stored session has expired it marks a new session as
     * pending, and starts it at once only if the process is in the foreground.
     */
    public final void checkForegroundSession() {
        AnalyticsContext analyticsContext = (AnalyticsContext) this.target;
        analyticsContext.ensureWorkerThread();
        AnalyticsApp analyticsApp = analyticsContext.app;
        SessionState sessionState = analyticsApp.sessionState;
        AnalyticsApp.checkSessionState(sessionState);
        Clock clock = analyticsApp.clock;
        clock.getClass();
        if (sessionState.isExpired(System.currentTimeMillis())) {
            AnalyticsApp.checkSessionState(sessionState);
            // The pending flag is set before the importance check, so if the app is not in the
            // foreground the flag stays set and a later updateSession starts the session.
            sessionState.startPending.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills the passed info with this process's importance.
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // Only the foreground importance starts a session right away.
            if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            } else {
                AppLogger appLogger = analyticsApp.logger;
                AnalyticsApp.checkLogger(appLogger);
                appLogger.debug.log("Detected application was in foreground");
                clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedRealtime;
                // The elapsed-realtime value is only recorded when the feature flag is on;
                // otherwise 0 is passed to startSession.
                if (analyticsApp.config.isFlagEnabled(null, FeatureFlags.elapsedRealtimeForSessions)) {
                    clock.getClass();
                    elapsedRealtime = SystemClock.elapsedRealtime();
                } else {
                    elapsedRealtime = 0L;
                }
                startSession(currentTimeMillis, elapsedRealtime);
            }
        }
    }

    /**
     * True only when Android logging is enabled at DEBUG level for the app logger's tag.
     */
    public boolean isDebugLoggable() {
        AppLogger appLogger = ((AnalyticsApp) this.target).logger;
        AnalyticsApp.checkLogger(appLogger);
        return Log.isLoggable(appLogger.getTag(), Log.DEBUG);
    }

    @Override
    public final void attachRenderer(k_2 renderer) {
        // The previous renderer, if any, is given the display listener through g before being
        // replaced; the new renderer gets no call here, as that happens in resumeRenderer.
        RendererHolder rendererHolder = (RendererHolder) this.target;
        k_2 previousRenderer = rendererHolder.renderer;
        if (previousRenderer != null) {
            previousRenderer.g(rendererHolder.displayListener);
        }
        rendererHolder.renderer = renderer;
    }

    @Override
    public final void onUpdate(Object value) {
        ((ObjectAcceptor) this.target).accept(value);
    }

    /**
     * Must run on the worker thread after initialization; it records activity at timeMillis and
     * starts a session when one is due.
     */
    public final void updateSession(long timeMillis, long elapsedRealtime) {
        AnalyticsContext analyticsContext = (AnalyticsContext) this.target;
        analyticsContext.ensureWorkerThread();
        analyticsContext.ensureInitialized();
        AnalyticsApp analyticsApp = analyticsContext.app;
        SessionState sessionState = analyticsApp.sessionState;
        AnalyticsApp.checkSessionState(sessionState);
        // An expired session marks a new one as pending and resets the session tracker before the
        // activity time is moved forward.
        if (sessionState.isExpired(timeMillis)) {
            AnalyticsApp.checkSessionState(sessionState);
            sessionState.startPending.set(true);
            analyticsApp.sessionTracker().reset();
        }
        AnalyticsApp.checkSessionState(sessionState);
        // The activity time is updated on every call, even when no new session starts, which keeps
        // an active session from expiring.
        sessionState.lastActivityTime.set(timeMillis);
        // The flag may have been set by this call or earlier, for example by
        // checkForegroundSession while the app was in the background.
        if (sessionState.startPending.get()) {
            startSession(timeMillis, elapsedRealtime);
        }
    }

    /**
     * Maps a numeric consent code onto a source and stores it for the type, replacing any earlier
     * entry; -20 and 0 both give API, and any code not listed, such as 10, gives UNSET.
     */
    public final void setConsentFromCode(ConsentType consentType, int code) {
        ConsentSource consentSource = ConsentSource.UNSET;
        if (code == -30) {
            consentSource = ConsentSource.TCF;
        } else if (code == -20) {
            consentSource = ConsentSource.API;
        } else if (code == -10) {
            consentSource = ConsentSource.MANIFEST;
        } else if (code == 0) {
            consentSource = ConsentSource.API;
        } else if (code == 30) {
            consentSource = ConsentSource.INITIALIZATION;
        }
        ((EnumMap) this.target).put(consentType, consentSource);
    }

    @Override
    public final void onError(Throwable throwable) {
        // Errors are only logged; nothing is rethrown or forwarded to the target.
        ErrorLogger.logError("ObserverToConsumerAdapter", "Unexpected error in Observable", throwable);
    }

    /**
     * Does nothing when analytics is disabled; otherwise it updates activity time, sets the
     * session id property, clears the pending flag and logs the session-start event.
     */
    public final void startSession(long timeMillis, long eventElapsedRealtime) {
        AnalyticsContext analyticsContext = (AnalyticsContext) this.target;
        analyticsContext.ensureWorkerThread();
        AnalyticsApp analyticsApp = analyticsContext.app;
        if (analyticsApp.isEnabled()) {
            SessionState sessionState = analyticsApp.sessionState;
            AnalyticsApp.checkSessionState(sessionState);
            sessionState.lastActivityTime.set(timeMillis);
            analyticsApp.clock.getClass();
            // A fresh elapsed-realtime reading is used only for the debug log; the logged events
            // use the eventElapsedRealtime argument.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            AppLogger appLogger = analyticsApp.logger;
            AnalyticsApp.checkLogger(appLogger);
            appLogger.debug.logValue(elapsedRealtime, "Session started, time");
            // The session id is the start time in whole seconds, truncated, so timeMillis 5,250
            // gives id 5.
            long sessionId = timeMillis / 1000;
            EventLogger eventLogger = analyticsApp.eventLogger;
            AnalyticsApp.checkEventLogger(eventLogger);
            eventLogger.setProperty(timeMillis, sessionId, "auto", "_sid");
            AnalyticsApp.checkSessionState(sessionState);
            sessionState.sessionId.set(sessionId);
            // Clearing the pending flag after the id is stored stops updateSession from starting
            // the same session again.
            sessionState.startPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            AnalyticsApp.checkEventLogger(eventLogger);
            eventLogger.logEvent(timeMillis, eventElapsedRealtime, bundle, "auto", "_s");
            // A second event carrying the referrer is logged only when a non-empty pending
            // referrer is present; otherwise the method ends after the start event.
            String referrer = sessionState.pendingReferrer.value();
            if (TextUtils.isEmpty(referrer)) {
                return;
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", referrer);
            AnalyticsApp.checkEventLogger(eventLogger);
            eventLogger.logEvent(timeMillis, eventElapsedRealtime, bundle2, "auto", "_ssr");
        }
    }

    @Override
    public final void onTaskComplete(TaskResult taskResult) {
        // Casting to CompletableTask means only that task type can be handled here; an exception
        // wins over cancellation, then cancellation, then a normal result.
        Exception exception = taskResult.getException();
        if (exception == null) {
            if (((CompletableTask) taskResult).canceled) {
                ((PendingContinuation) this.target).cancel(null);
                return;
            } else {
                ((PendingContinuation) this.target).resumeWith(taskResult.getResult());
                return;
            }
        }
        ((PendingContinuation) this.target).resumeWith(Exceptions.failure(exception));
    }

    /**
     * Stores the source directly without any code mapping, replacing an earlier entry for the same
     * type.
     */
    public final void setConsentSource(ConsentType consentType, ConsentSource consentSource) {
        ((EnumMap) this.target).put(consentType, consentSource);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, ScannerResult scannerResult) {
        switch (this.kind) {
            case 23: {
                KeyboardChannelHandler keyboardChannelHandler = (KeyboardChannelHandler) this.target;
                // Without a delegate the call gets no reply of any kind.
                if ((PlatformViewController) keyboardChannelHandler.delegate == null) {
                    return;
                }
                String method = methodCall.method;
                Object arguments = methodCall.arguments;
                switch (method) {
                    case "create": {
                        Map createArgs = (Map) arguments;
                        boolean hybrid = createArgs.containsKey("hybrid") && ((Boolean) createArgs.get("hybrid")).booleanValue();
                        // The optional "params" bytes are wrapped without copying and passed to
                        // whichever create path is taken.
                        ByteBuffer params = createArgs.containsKey("params") ? ByteBuffer.wrap((byte[]) createArgs.get("params")) : null;
                        try {
                            // When the controller uses direct creation, geometry is passed as
                            // zeros and no display mode is given, and the hybrid and texture paths
                            // below are skipped.
                            if (((PlatformViewController) keyboardChannelHandler.delegate).usesDirectCreation()) {
                                PlatformViewParams viewParams = new PlatformViewParams((Integer) createArgs.get("id"), (String) createArgs.get("viewType"), 0.0, 0.0, 0.0, 0.0, (Integer) createArgs.get("direction"), null, params);
                                ((PlatformViewController) keyboardChannelHandler.delegate).createDirect(viewParams);
                                scannerResult.success(null);
                                return;
                            }
                            if (hybrid) {
                                PlatformViewParams viewParams = new PlatformViewParams((Integer) createArgs.get("id"), (String) createArgs.get("viewType"), 0.0, 0.0, 0.0, 0.0, (Integer) createArgs.get("direction"), PlatformViewMode.HYBRID_ONLY, params);
                                ((PlatformViewController) keyboardChannelHandler.delegate).createHybrid(viewParams);
                                scannerResult.success(null);
                                return;
                            }
                            // The texture path needs width, height, id, viewType and direction in
                            // the map; top and left default to 0.0 when absent.
                            boolean hybridFallback = createArgs.containsKey("hybridFallback") && (Boolean) createArgs.get("hybridFallback");
                            int id = (Integer) createArgs.get("id");
                            String viewType = (String) createArgs.get("viewType");
                            double top = createArgs.containsKey("top") ? ((Double) createArgs.get("top")).doubleValue() : 0.0;
                            double left = createArgs.containsKey("left") ? ((Double) createArgs.get("left")).doubleValue() : 0.0;
                            double width = (Double) createArgs.get("width");
                            double height = (Double) createArgs.get("height");
                            int direction = (Integer) createArgs.get("direction");
                            // The hybridFallback flag only chooses which fallback mode is
                            // requested for the texture view, hybrid or virtual.
                            PlatformViewParams viewParams = new PlatformViewParams(id, viewType, top, left, width, height, direction, hybridFallback ? PlatformViewMode.TEXTURE_WITH_HYBRID_FALLBACK : PlatformViewMode.TEXTURE_WITH_VIRTUAL_FALLBACK, params);
                            long textureId = ((PlatformViewController) keyboardChannelHandler.delegate).createTextureView(viewParams);
                            // -2 means the view fell back to hybrid composition
                            if (textureId == -2L) {
                                // A hybrid fallback that was not requested throws an
                                // AssertionError, which the IllegalStateException handler below
                                // does not catch.
                                if (!hybridFallback) {
                                    throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
                                }
                                scannerResult.success(null);
                                return;
                            }
                            // A normal creation replies with the texture id, while a hybrid
                            // fallback replies with null, so the caller can tell the two apart.
                            scannerResult.success(textureId);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "offset": {
                        Map offsetArgs = (Map) arguments;
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).offset((Integer) offsetArgs.get("id"), (Double) offsetArgs.get("top"), (Double) offsetArgs.get("left"));
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "resize": {
                        Map resizeArgs = (Map) arguments;
                        PlatformViewSize size = new PlatformViewSize((Integer) resizeArgs.get("id"), (Double) resizeArgs.get("width"), (Double) resizeArgs.get("height"));
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).resize(size, new ResultCallbackAdapter(scannerResult, 18));
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "clearFocus": {
                        // The argument is the bare view id, not a map.
                        int viewId = (Integer) arguments;
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).clearFocus(viewId);
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "synchronizeToNativeViewHierarchy": {
                        boolean synchronize = (Boolean) arguments;
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).synchronizeToNativeViewHierarchy(synchronize);
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "touch": {
                        List touchArgs = (List) arguments;
                        // The arguments are a list of at least 16 entries in fixed positions;
                        // entries 9 and 10 arrive as doubles and are narrowed to float, entry 15
                        // is any number read as a long, and entries 5 and 6 pass through untyped.
                        PlatformViewTouch touch = new PlatformViewTouch((Integer) touchArgs.get(0), (Number) touchArgs.get(1), (Number) touchArgs.get(2), (Integer) touchArgs.get(3), (Integer) touchArgs.get(4), touchArgs.get(5), touchArgs.get(6), (Integer) touchArgs.get(7), (Integer) touchArgs.get(8), (float) ((Double) touchArgs.get(9)).doubleValue(), (float) ((Double) touchArgs.get(10)).doubleValue(), (Integer) touchArgs.get(11), (Integer) touchArgs.get(12), (Integer) touchArgs.get(13), (Integer) touchArgs.get(14), ((Number) touchArgs.get(15)).longValue());
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).onTouch(touch);
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "setDirection": {
                        Map directionArgs = (Map) arguments;
                        int viewId = (Integer) directionArgs.get("id");
                        int direction = (Integer) directionArgs.get("direction");
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).setDirection(viewId, direction);
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    case "dispose": {
                        // An id that is absent from the map unboxes null and throws
                        // NullPointerException before the try block.
                        int viewId = (Integer) ((Map) arguments).get("id");
                        try {
                            ((PlatformViewController) keyboardChannelHandler.delegate).dispose(viewId);
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", Log.getStackTraceString(e), null);
                        }
                        return;
                    }
                    default:
                        scannerResult.notImplemented();
                        return;
                }
            }
            case 24: {
                String method = methodCall.method;
                Object arguments = methodCall.arguments;
                // Only "get" and "put" are handled; any other method gets notImplemented.
                if (!method.equals("get")) {
                    if (!method.equals("put")) {
                        scannerResult.notImplemented();
                        return;
                    } else {
                        ((ByteCache) this.target).data = (byte[]) arguments;
                        scannerResult.success(null);
                        return;
                    }
                }
                ByteCache byteCache = (ByteCache) this.target;
                // Every get marks the data as requested, even when the reply is deferred.
                byteCache.dataRequested = true;
                // When data is not ready and the cache is set to wait, the result is stored in
                // pendingResult and left unanswered here.
                if (!byteCache.dataReady && byteCache.waitForData) {
                    byteCache.pendingResult = scannerResult;
                    return;
                } else {
                    scannerResult.success(ByteCache.toReply(byteCache.data));
                    return;
                }
            }
            default: {
                // Any kind other than 23 and 24 arrives here, and its target must be a
                // DispatchWrapper.
                DispatchWrapper dispatchWrapper = (DispatchWrapper) this.target;
                // Without a delegate the call gets no reply.
                if ((SensitiveContentHandle) dispatchWrapper.delegate == null) {
                    return;
                }
                String method = methodCall.method;
                switch (method) {
                    case "SensitiveContent.getContentSensitivity":
                        try {
                            int sensitivity = ((SensitiveContentHandle) dispatchWrapper.delegate).getContentSensitivity();
                            // Values 0 to 2 pass through unchanged, and any other value, for
                            // example 7, is reported as index 3.
                            int index = 3;
                            if (sensitivity == 0) {
                                index = 0;
                            } else if (sensitivity == 1) {
                                index = 1;
                            } else if (sensitivity == 2) {
                                index = 2;
                            }
                            scannerResult.success(Integer.valueOf(index));
                            return;
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            scannerResult.error("error", e.getMessage(), null);
                            return;
                        }
                    case "SensitiveContent.setContentSensitivity": {
                        // Indexes outside 0 to 2 throw, and that is reported as an "error" reply.
                        // A successful set replies with null.
                        int sensitivityIndex = ((Integer) methodCall.arguments).intValue();
                        try {
                            SensitiveContentHandle sensitiveContentHandle = (SensitiveContentHandle) dispatchWrapper.delegate;
                            int sensitivity;
                            if (sensitivityIndex == 0) {
                                sensitivity = 0;
                            } else if (sensitivityIndex == 1) {
                                sensitivity = 1;
                            } else if (sensitivityIndex == 2) {
                                sensitivity = 2;
                            } else {
                                throw new IllegalArgumentException(StringFormat.concat("contentSensitivityIndex ", sensitivityIndex, " not known to the SensitiveContentChannel."));
                            }
                            sensitiveContentHandle.setContentSensitivity(sensitivity);
                            scannerResult.success(null);
                            return;
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            scannerResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    case "SensitiveContent.isSupported":
                        ((SensitiveContentHandle) dispatchWrapper.delegate).getClass();
                        // Support is decided by the API level alone: true on API 35 and later,
                        // whatever the delegate holds.
                        scannerResult.success(Boolean.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM));
                        return;
                    default:
                        scannerResult.notImplemented();
                        return;
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // Produces "1" followed by one consent-source code per consent type in enum
                // declaration order; a type with no entry contributes the UNSET code, so the
                // length is always one more than the number of types.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) this.target).get(consentType);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code());
                }
                return sb.toString();
            default:
                // Every kind other than 1 uses the default Object string.
                return super.toString();
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ResultHandler resultHandler = (ResultHandler) this.target;
        // Only a timeout is passed on as an error; any other failure is treated as an empty result
        // list.
        if (throwable instanceof TimeoutException) {
            resultHandler.onError(throwable);
        } else {
            resultHandler.onResult(Collections.emptyList());
        }
    }

    /**
     * Copies the entries into a new EnumMap, so later puts on this adapter do not change the
     * caller's map.
     */
    public MultiAdapter(EnumMap enumMap) {
        this.kind = 1;
        EnumMap enumMap2 = new EnumMap(ConsentType.class);
        this.target = enumMap2;
        enumMap2.putAll(enumMap);
    }

    /**
     * Leaves target null and registers a keyboard handler bound to this adapter on the
     * "flutter/keyboard" channel with the binary codec.
     */
    public MultiAdapter(KeyEventSource keyEventSource) {
        this.kind = 21;
        KeyboardChannelHandler keyboardChannelHandler = new KeyboardChannelHandler(this);
        new MethodChannelMessenger(keyEventSource, "flutter/keyboard", BinaryCodec.INSTANCE, null, 8).setCallHandler(keyboardChannelHandler);
    }

    /**
     * Only the analytics app is kept as the target; the settings argument is not stored.
     */
    public MultiAdapter(ChannelSettings channelSettings, AnalyticsApp analyticsApp) {
        this.kind = 3;
        this.target = analyticsApp;
    }

    /**
     * Both the given context and its application context must be non-null; only the application
     * context is kept.
     */
    public MultiAdapter(Context context) {
        this.kind = 5;
        Checks.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        this.target = applicationContext;
    }

    /**
     * The flag is held in an AtomicBoolean so it can be read and changed across threads without
     * locking.
     */
    public MultiAdapter(boolean initialValue) {
        this.kind = 7;
        this.target = new AtomicBoolean(initialValue);
    }

    public MultiAdapter(Messenger messenger, int kind) {
        this.kind = kind;
        // Kind 26 registers a handler built with kind 22 on the spellcheck channel; every other
        // kind registers one built with kind 18 on the mouse cursor channel.
        switch (kind) {
            case 26:
                ChannelCallbackHandler spellCheckHandler = new ChannelCallbackHandler(this, 22);
                new MethodChannelMessenger(messenger, "flutter/spellcheck", BinaryCodec.INSTANCE, null, 8).setCallHandler(spellCheckHandler);
                return;
            default:
                ChannelCallbackHandler mouseCursorHandler = new ChannelCallbackHandler(this, 18);
                new MethodChannelMessenger(messenger, "flutter/mousecursor", BinaryCodec.INSTANCE, null, 8).setCallHandler(mouseCursorHandler);
                return;
        }
    }

    public MultiAdapter(int kind) {
        this.kind = kind;
        // Chooses a fresh target for each kind; kind 18 leaves it null and any kind not listed
        // gets an empty HashMap.
        switch (kind) {
            case 1:
                this.target = new EnumMap(ConsentType.class);
                return;
            case 8:
                // Kind 8 wraps a kind-9 adapter, whose target is the CompletableTask that
                // complete() finishes.
                this.target = new MultiAdapter(9);
                return;
            case 9:
                this.target = new CompletableTask();
                return;
            case 18:
                return;
            case 19:
                // Kind 19 gets a map for concurrent access, created with an initial capacity of
                // 16.
                this.target = new ConcurrentHashMap(16);
                return;
            default:
                this.target = new HashMap();
                return;
        }
    }
}
