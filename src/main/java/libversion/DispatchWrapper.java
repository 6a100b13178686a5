/*
 * Acts as one adapter class that plays many unrelated roles, picked by the final type code and by
 * what is stored in delegate: image-reader wrapper, future and task callback, layout bounds helper
 * for a list, profile-install result logger, provider of built objects, analytics logger, and
 * handler for method-channel calls about localization, platform views and stylus handwriting.
 * Constructors fix type and fill delegate. Each method casts delegate to the class its role
 * expects, so a wrapper must only be used through the methods that match how it was built; any
 * other call fails with ClassCastException. Besides those two fields, the only shared state is two
 * static instance slots and the static pointer-icon table.
 */
package libversion;

import app.tasks.AnalyticsApp;
import app.tasks.AnalyticsComponent;
import app.tasks.AppLogger;
import app.tasks.ComponentBase;
import app.tasks.ConsentCodes;
import app.tasks.ConsentStatus;
import app.tasks.EventLogger;
import app.tasks.FeatureFlags;
import app.tasks.ImageMetadata;
import app.tasks.KeyboardChannelHandler;
import app.tasks.LogChannel;
import app.tasks.LogEventTask;
import app.tasks.LongPreference;
import app.tasks.MeasurementService;
import app.tasks.MethodChannelMessenger;
import app.tasks.Scheduler;
import app.tasks.SessionState;

import imaging.ListenerAdapter;
import imaging.WrappedImageReader;

import tasks.ResultCallback;
import tasks.TaskHolder;

import core.ImageAvailableListener;
import core.ImageSource;
import core.MetadataBundle;

import engine.CompactMap;
import engine.RenderView;

import app.flutter.bridge.MultiAdapter;

import reporting.Reporter;
import reporting.ReporterHandle;

import scanner.MethodCallResult;
import scanner.ScannerResult;
import scanner.TouchData;

import codec.DefaultMethodCodec;
import codec.ErrorListener;
import codec.JsonCodec;

import futures.ResultSink;

import recycler.ChildBoundsCallback;
import recycler.ItemLayoutParams;
import recycler.LayoutManagerBase;

import timing.TickSource;
import timing.TimeSource;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.PointerIcon;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;
import androidx.recyclerview.widget.RecyclerView;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.n_2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import image.ImageFrame;
import image.SettableImageFrame;

public final class DispatchWrapper implements ImageSource, ResultCallback, adapters.Function, suppliers.ValueSupplier, profile.InstallCallback, di.InstanceSource, ErrorListener, layout.BoundsCallback, ChildBoundsCallback {
    public static volatile DispatchWrapper sharedInstance = null;
    public static DispatchWrapper defaultInstance = null;
    // Selects which of the merged roles this instance plays; the shared methods switch on it.
    public final int type;
    /**
     * Untyped target of the forwarded calls; its runtime class depends on the constructor used,
     * for example a WrappedImageReader for the image methods or a ResultSink for the callback
     * methods.
     */
    public Object delegate;

    /**
     * Type 14 starts with an empty HashMap and every other code with an empty HashSet, kept only
     * in delegate.
     */
    public DispatchWrapper(int type) {
        this.type = type;
        switch (type) {
            case 14:
                delegate = new HashMap<>();
                return;
            default:
                delegate = new HashSet<>();
                return;
        }
    }

    /**
     * Adapts a raw frame into a SettableImageFrame whose size is read from the frame's own width
     * and height and whose metadata carries the frame's timestamp with MetadataBundle.DEFAULT. A
     * null frame is returned as null rather than wrapped, which lets the acquire methods pass an
     * empty reader result straight through.
     */
    public static SettableImageFrame wrapImage(ImageFrame frame) {
        if (frame == null) {
            return null;
        }
        return new SettableImageFrame(frame, new Size(frame.getWidth(), frame.getHeight()), new imageinfo.ImageInfoWrapper(new ImageMetadata(null, MetadataBundle.DEFAULT, frame.getInfo().getTimestamp())));
    }

    /**
     * Only a string of exactly one character is looked up through ConsentCodes; null, empty and
     * longer input all give ConsentStatus.UNINITIALIZED, so a two-character string is treated like
     * an empty one. The result becomes the delegate of a type 1 wrapper.
     */
    public static DispatchWrapper fromString(String str) {
        return new DispatchWrapper(!TextUtils.isEmpty(str) && str.length() <= 1 ? ConsentCodes.fromCode(str.charAt(0)) : ConsentStatus.UNINITIALIZED, 1);
    }

    public DispatchWrapper(Object delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * Expects delegate to be a MethodCallResult whose primary is a MainView that is also a
     * RenderView, since its context is needed to load the system icon.
     */
    public void setPointerIcon(String name) {
        views.MainView view = (views.MainView) ((MethodCallResult) delegate).primary;
        // The name table is built on the first call and kept in a static field of
        // MethodCallResult, so later calls only look names up. Several names share one icon type,
        // for example move and allScroll, or the four horizontal resize names.
        if (MethodCallResult.pointerIconCodes == null) {
            CompactMap icons = new CompactMap(0);
            icons.put("alias", PointerIcon.TYPE_ALIAS);
            icons.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("basic", PointerIcon.TYPE_ARROW);
            icons.put("cell", PointerIcon.TYPE_CELL);
            icons.put("click", PointerIcon.TYPE_HAND);
            icons.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            icons.put("copy", PointerIcon.TYPE_COPY);
            icons.put("forbidden", PointerIcon.TYPE_NO_DROP);
            icons.put("grab", PointerIcon.TYPE_GRAB);
            icons.put("grabbing", PointerIcon.TYPE_GRABBING);
            icons.put("help", PointerIcon.TYPE_HELP);
            icons.put("move", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("none", PointerIcon.TYPE_NULL);
            icons.put("noDrop", PointerIcon.TYPE_NO_DROP);
            icons.put("precise", PointerIcon.TYPE_CROSSHAIR);
            icons.put("text", PointerIcon.TYPE_TEXT);
            icons.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            icons.put("wait", PointerIcon.TYPE_WAIT);
            icons.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            icons.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            MethodCallResult.pointerIconCodes = icons;
        }
        // Unknown names fall back to TYPE_ARROW, the same as "basic". The looked-up value is passed
        // as the system pointer icon type.
        view.setPointerIcon(PointerIcon.getSystemIcon(((RenderView) view).getContext(), MethodCallResult.pointerIconCodes.getOrDefault(name, PointerIcon.TYPE_ARROW).intValue()));
    }

    @Override
    public ImageFrame acquireLatestImage() {
        // Both acquire methods pass the reader's frame through wrapImage, so callers get a
        // SettableImageFrame or null.
        return wrapImage(((WrappedImageReader) this.delegate).acquireLatestImage());
    }

    @Override
    public int getImageFormat() {
        return ((WrappedImageReader) this.delegate).getImageFormat();
    }

    @Override
    public void onSuccess(Object obj) {
        // Type 7 ignores the value and instead reaches through the inner wrapper's TaskHolder to
        // finish its task; every other type hands the value to a ResultSink.
        switch (this.type) {
            case 7:
                ((TaskHolder) ((DispatchWrapper) this.delegate).delegate).task.finish();
                return;
            default:
                ResultSink sink = (ResultSink) this.delegate;
                // If storing the value throws, the same sink is failed with that Throwable, so a
                // failure while storing is reported through the sink rather than propagating from
                // set.
                try {
                    sink.set(obj);
                } catch (Throwable e) {
                    sink.setException(e);
                }
                return;
        }
    }

    @Override
    public void close() {
        ((WrappedImageReader) this.delegate).close();
    }

    @Override
    public void clearImageAvailableListener() {
        ((WrappedImageReader) this.delegate).clearImageAvailableListener();
    }

    /**
     * The caller's listener is wrapped in a ListenerAdapter together with this wrapper and tag 0
     * before the reader sees it; the executor is passed through unchanged.
     */
    @Override
    public void setImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        ((WrappedImageReader) this.delegate).setImageAvailableListener(new ListenerAdapter(this, listener, 0), executor);
    }

    @Override
    public int getParentEnd() {
        // The usable end is the layout height minus bottom padding; for height 800 and padding 16
        // it is 784. getParentStart gives the matching start, the top padding.
        LayoutManagerBase layoutManager = (LayoutManagerBase) this.delegate;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    @Override
    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public Object get() {
        // Builds a new object on each call; which one depends on type.
        switch (this.type) {
            case 17: {
                Context context = (Context) ((MultiAdapter) this.delegate).target;
                TimeSource timeSource = new TimeSource(2);
                TickSource tickSource = new TickSource(2);
                return new transport.BackendContextFactory(context, timeSource, tickSource);
            }
            case 18: {
                // Type 18 gets the Reporter from the holder at call time and wraps it in a new
                // handle.
                Reporter reporter = (Reporter) ((di.InstanceHolder) this.delegate).get();
                return new ReporterHandle(reporter);
            }
            default: {
                // Any type other than 17 and 18 builds the event database helper from the
                // provider's context, the current static schema version and a fixed database name.
                Context context = (Context) ((inject.ObjectProvider) this.delegate).get();
                int version = storage.EventDatabaseHelper.schemaVersion;
                return new storage.EventDatabaseHelper(version, context, "com.google.android.datatransport.events");
            }
        }
    }

    @Override
    public int getHeight() {
        return ((WrappedImageReader) this.delegate).getHeight();
    }

    @Override
    public Surface getSurface() {
        return ((WrappedImageReader) this.delegate).getSurface();
    }

    @Override
    public int getWidth() {
        return ((WrappedImageReader) this.delegate).getWidth();
    }

    @Override
    public int getChildStart(View view) {
        // Start includes the item's decoration and margin above it: top 100, decor inset 4 and top
        // margin 8 give 88.
        return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).topMargin;
    }

    @Override
    public void onResult(int code, Object data) {
        // The name serves only as the log message; after logging, the code is stored on the
        // ProfileInstallReceiver held in delegate whatever its value.
        String name;
        switch (code) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS:
                name = "RESULT_INSTALL_SUCCESS";
                break;
            case ProfileInstaller.RESULT_ALREADY_INSTALLED:
                name = "RESULT_ALREADY_INSTALLED";
                break;
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
                name = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case ProfileInstaller.RESULT_NOT_WRITABLE:
                name = "RESULT_NOT_WRITABLE";
                break;
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
                name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
                name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case ProfileInstaller.RESULT_IO_EXCEPTION:
                name = "RESULT_IO_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_PARSE_EXCEPTION:
                name = "RESULT_PARSE_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
                name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
                name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                name = "";
                break;
        }
        // The three failures are logged as errors with data as the Throwable. Other codes log at
        // debug level, and code 9 or any unknown code logs an empty message.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION || code == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.e("ProfileInstaller", name, (Throwable)data);
        } else {
            Log.d("ProfileInstaller", name);
        }
        ((ProfileInstallReceiver)this.delegate).setResultCode(code);
    }

    @Override
    public int getMaxImages() {
        return ((WrappedImageReader) this.delegate).getMaxImages();
    }

    @Override
    public ImageFrame acquireNextImage() {
        return wrapImage(((WrappedImageReader) this.delegate).acquireNextImage());
    }

    /**
     * Delegate must be a RecyclerView.
     */
    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView)this.delegate;
        View childAt = recyclerView.getChildAt(i);
        // A child found at the index is passed to RecyclerView.r and has its animation cleared
        // before removal; if no child is there, removeViewAt still runs.
        if (childAt != null) {
            RecyclerView.r(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    @Override
    public View getChildAt(int i) {
        return ((LayoutManagerBase) delegate).getChildAt(i);
    }

    @Override
    public int getParentStart() {
        return ((LayoutManagerBase) delegate).getPaddingTop();
    }

    /**
     * Delegate is an AnalyticsComponent whose owner is the AnalyticsApp; requireInitialized checks
     * its logger before a channel is chosen.
     */
    public void dispatchResult(int level, String message, List args, boolean monitored, boolean plain) {
        ComponentBase holder = (AnalyticsComponent) delegate;
        AppLogger logger = ((AnalyticsApp) holder.owner).logger;
        AnalyticsApp.requireInitialized(logger);

        // level picks the channel. 1 gives debug, 4 gives verbose, 2 gives error and 5 gives warning,
        // and any other value gives info. For 2 and 5, monitored selects the monitored channel.
        // Otherwise plain false selects the not-monitored channel, and plain true selects the plain
        // one.
        LogChannel channel = ((level) - 1) != 0
                ? (((level) - 1) != 1
                    ? (((level) - 1) != 3
                        ? (((level) - 1) != 4 ? logger.info : (monitored ? logger.warningMonitored : (!plain ? logger.warningNotMonitored : logger.warning)))
                        : logger.verbose)
                    : (monitored ? logger.errorMonitored : (!plain ? logger.errorNotMonitored : logger.error)))
                : logger.debug;
        // One to three arguments go to the matching channel call; with none or more than three,
        // only the message is logged and the arguments are dropped. The three-argument call takes
        // the message first, unlike the one- and two-argument calls.
        switch (args.size()) {
            case 1:
                channel.logWithArg(args.get(0), message);
                return;
            case 2:
                channel.logWithTwoArgs(args.get(0), args.get(1), message);
                return;
            case 3:
                channel.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
                return;
            default:
                channel.log(message);
        }
    }

    /**
     * Type 3 forwards to an EventLogger; every other type forwards to a MeasurementService.
     */
    public void logEvent(String origin, String name, Bundle bundle) {
        switch (this.type) {
            case 3:
                EventLogger eventLogger = (EventLogger)delegate;
                // This path accepts only an empty origin, and it ignores the given name, always
                // logging under origin auto and name _err with the bundle.
                if (!TextUtils.isEmpty(origin)) {
                    throw new IllegalStateException("Unexpected call on client side");
                }
                eventLogger.logEvent("auto", "_err", bundle);
                return;
            default:
                MeasurementService service = (MeasurementService)this.delegate;
                // Without an origin the event is not queued: the name is logged as an error when
                // the service has an AnalyticsApp, and otherwise nothing happens.
                if (TextUtils.isEmpty(origin)) {
                    AnalyticsApp analytics = service.analyticsApp;
                    if (analytics != null) {
                        AppLogger logger = analytics.logger;
                        AnalyticsApp.requireInitialized(logger);
                        logger.error.logWithArg(name, "AppId not known when logging event");
                        return;
                    }
                    return;
                }
                // The event is handed, with this wrapper, to a LogEventTask placed on the
                // service's scheduler rather than logged here.
                service.getScheduler().enqueue(new LogEventTask(this, origin, name, bundle));
        }
    }

    /**
     * Records a path and its bundle as a query string along with the time it was stored, which
     * hasTimestamp and shouldRefresh read later. Delegate must be an AnalyticsApp.
     */
    public void logPathEvent(String path, Bundle bundle) {
        AnalyticsApp analytics = (AnalyticsApp) delegate;
        Scheduler scheduler = analytics.scheduler;
        SessionState session = analytics.sessionState;
        AnalyticsApp.requireInitialized(scheduler);
        // The scheduler must be initialized and the caller must be on its thread before any state
        // is read.
        scheduler.checkOnThread();
        // When analytics is disabled nothing is stored.
        if (analytics.isDisabled()) {
            return;
        }
        String uri = null;
        // Each bundle key becomes a query parameter with the bundle's string value, so path home
        // with key a set to 1 gives home?a=1. An empty bundle leaves uri null, and the method then
        // returns without recording anything even if path is set.
        if (!bundle.isEmpty()) {
            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            for (String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            uri = builder.build().toString();
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        AnalyticsApp.requireStoreInitialized(session);
        // The URI and the current wall-clock milliseconds are saved together, so the timestamp
        // marks when this path was recorded.
        session.pendingPath.set(uri);
        LongPreference timestamp = session.lastPathTimestamp;
        Objects.requireNonNull(analytics.clock);
        timestamp.set(System.currentTimeMillis());
    }

    /**
     * Dispatches a channel call by type: 19 for string lookup, 20 for platform views, and any
     * other code for stylus handwriting. Each branch answers through scannerResult with success,
     * error or notImplemented, except where noted that no reply is sent.
     */
    @Override
    public void onMethodCall(MethodCallResult methodCallResult, ScannerResult scannerResult) {
        switch (this.type) {
            case 19: {
                KeyboardChannelHandler keyboardChannelHandler = (KeyboardChannelHandler) this.delegate;
                MultiAdapter adapter = (MultiAdapter) keyboardChannelHandler.delegate;
                // With no adapter attached, the call gets no reply at all.
                if (adapter != null) {
                    String method = (String) methodCallResult.primary;
                    // getClass is called only so that a null method name raises
                    // NullPointerException here.
                    method.getClass();
                    if (method.equals("Localization.getStringResource")) {
                        JSONObject json = (JSONObject) methodCallResult.secondary;
                        try {
                            String key = json.getString("key");
                            // key is required, and a missing one raises JSONException, which is
                            // sent back as an error; locale is optional and passes as null.
                            String locale = json.has("locale") ? json.getString("locale") : null;
                            scannerResult.success(adapter.getStringResource(key, locale));
                            break;
                        }
                        catch (JSONException e) {
                            scannerResult.error("error", e.getMessage(), null);
                            break;
                        }
                    }
                    // Reached only for method names other than the string lookup, since both
                    // lookup outcomes break out first.
                    scannerResult.notImplemented();
                }
                break;
            }
            case 20: {
                KeyboardChannelHandler keyboardChannelHandler = (KeyboardChannelHandler) this.delegate;
                n_2 platformViewsHandler = (n_2) keyboardChannelHandler.delegate;
                if (platformViewsHandler != null) {
                    String method = (String) methodCallResult.primary;
                    Object arguments = methodCallResult.secondary;
                    method.getClass();
                    // The name is first mapped to a small index and then dispatched; unknown names
                    // keep -1 and fall to notImplemented.
                    int c = -1;
                    switch (method) {
                        case "create":
                            c = 0;
                            break;
                        case "clearFocus":
                            c = 1;
                            break;
                        case "touch":
                            c = 2;
                            break;
                        case "setDirection":
                            c = 3;
                            break;
                        case "isSurfaceControlEnabled":
                            c = 4;
                            break;
                        case "dispose":
                            c = 5;
                            break;
                        default:
                            break;
                    }
                    switch (c) {
                        case 0: {
                            Map map = (Map) arguments;
                            // params is optional; when present its bytes are wrapped and decoded
                            // with the factory's own codec, otherwise the factory receives null.
                            ByteBuffer params = null;
                            if (map.containsKey("params")) {
                                params = ByteBuffer.wrap((byte[]) map.get("params"));
                            }
                            try {
                                // id, viewType and direction must all be present, since id and
                                // direction are unboxed from Integer.
                                int viewId = (Integer) map.get("id");
                                String viewType = (String) map.get("viewType");
                                int direction = (Integer) map.get("direction");
                                io.flutter.plugin.platform.q_2 platformViewsController = platformViewsHandler.Y;
                                // The factory is looked up by viewType; an unregistered type and a
                                // platform view without a view both throw IllegalStateException,
                                // which the catch turns into an error reply carrying the stack
                                // trace.
                                viewfactory.ViewFactory viewFactory = (viewfactory.ViewFactory) ((HashMap) platformViewsController.X.Y).get(viewType);
                                if (viewFactory == null) {
                                    throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
                                }
                                io.flutter.plugin.platform.g platformView = viewFactory.create(params != null ? viewFactory.codec.decode(params) : null);
                                View view = platformView.getView();
                                if (view == null) {
                                    throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
                                }
                                // Layout direction is applied before the platform view is put with
                                // viewId as key, and success is sent only after both steps.
                                view.setLayoutDirection(direction);
                                platformViewsController.h0.put(viewId, platformView);
                                scannerResult.success(null);
                            }
                            catch (IllegalStateException e) {
                                scannerResult.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                        case 1: {
                            int viewId = (Integer) arguments;
                            try {
                                platformViewsHandler.i(viewId);
                                scannerResult.success(null);
                            }
                            catch (IllegalStateException e) {
                                scannerResult.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                        case 2: {
                            List list = (List) arguments;
                            // The touch list holds sixteen entries in fixed order: entries 9 and
                            // 10 arrive as Double and are narrowed to float, and entry 15 may be
                            // any Number and is read as long.
                            TouchData touchData = new TouchData((Integer) list.get(0), (Number) list.get(1), (Number) list.get(2), (Integer) list.get(3), (Integer) list.get(4), list.get(5), list.get(6), (Integer) list.get(7), (Integer) list.get(8), (float) ((Double) list.get(9)).doubleValue(), (float) ((Double) list.get(10)).doubleValue(), (Integer) list.get(11), (Integer) list.get(12), (Integer) list.get(13), (Integer) list.get(14), ((Number) list.get(15)).longValue());
                            try {
                                platformViewsHandler.o(touchData);
                                scannerResult.success(null);
                            }
                            catch (IllegalStateException e) {
                                scannerResult.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                        case 3: {
                            Map map = (Map) arguments;
                            int viewId = (Integer) map.get("id");
                            int direction = (Integer) map.get("direction");
                            try {
                                platformViewsHandler.d(viewId, direction);
                                scannerResult.success(null);
                            }
                            catch (IllegalStateException e) {
                                scannerResult.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                        case 4: {
                            FlutterJNI flutterJNI = platformViewsHandler.Y.d0;
                            // When no FlutterJNI is attached the reply is false rather than an
                            // error.
                            scannerResult.success(flutterJNI != null ? flutterJNI.IsSurfaceControlEnabled() : false);
                            break;
                        }
                        case 5: {
                            int viewId = (Integer) ((Map) arguments).get("id");
                            try {
                                platformViewsHandler.n(viewId);
                                scannerResult.success(null);
                            }
                            catch (IllegalStateException e) {
                                scannerResult.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                        default:
                            scannerResult.notImplemented();
                    }
                }
                break;
            }
            default: {
                scribe.ScribeChannel host = (scribe.ScribeChannel) delegate;
                // With no target the call gets no reply.
                if (host.target == null) {
                    break;
                }
                String method = (String) methodCallResult.primary;
                method.getClass();
                int c;
                switch (method) {
                    case "Scribe.isFeatureAvailable":
                        c = 0;
                        break;
                    case "Scribe.startStylusHandwriting":
                        c = 1;
                        break;
                    case "Scribe.isStylusHandwritingAvailable":
                        c = 2;
                        break;
                    default:
                        c = -1;
                        break;
                }
                switch (c) {
                    case 0:
                        try {
                            MethodCallResult target = host.target;
                            boolean available = false;
                            // Below API 34 the answer is false without asking the input method
                            // manager.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                InputMethodManager inputMethodManager = (InputMethodManager) target.primary;
                                if (inputMethodManager.isStylusHandwritingAvailable()) {
                                    available = true;
                                }
                            } else {
                                target.getClass();
                            }
                            scannerResult.success(available);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", e.getMessage(), null);
                        }
                        break;
                    case 1:
                        // Starting handwriting needs API 33 and uses the target's secondary as the
                        // View, while the availability query below needs API 34; too-old devices
                        // get an error reply naming the required level.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            scannerResult.error("error", "Requires API level 33 or higher.", null);
                            break;
                        }
                        try {
                            MethodCallResult target = host.target;
                            ((InputMethodManager) target.primary).startStylusHandwriting((View) target.secondary);
                            scannerResult.success(null);
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", e.getMessage(), null);
                        }
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            scannerResult.error("error", "Requires API level 34 or higher.", null);
                            break;
                        }
                        try {
                            scannerResult.success(((InputMethodManager) host.target.primary).isStylusHandwritingAvailable());
                        } catch (IllegalStateException e) {
                            scannerResult.error("error", e.getMessage(), null);
                        }
                        break;
                    default:
                        scannerResult.notImplemented();
                        break;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Type 9 prints the delegate as a result value, for example [Result: <Value: 5>] when
        // delegate is 5; other types use Object.toString.
        switch (this.type) {
            case 9:
                return "[Result: <" + "Value: " + this.delegate + ">]";
            default:
                return super.toString();
        }
    }

    @Override
    public int getChildEnd(View view) {
        // End includes the item's decoration and margin below it: bottom 200, decor inset 4 and
        // bottom margin 8 give 212.
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).bottomMargin;
    }

    /**
     * Returns false until a path timestamp has been stored. After that it is true only when
     * strictly more than the configured refresh interval has passed: last 1000, now 5000 and
     * interval 3000 give 4000 > 3000, true, while exactly 3000 elapsed gives false.
     */
    public boolean shouldRefresh() {
        if (!(hasTimestamp())) {
            return false;
        }
        AnalyticsApp analytics = (AnalyticsApp)delegate;
        Objects.requireNonNull(analytics.clock);
        long now = System.currentTimeMillis();
        SessionState session = analytics.sessionState;
        AnalyticsApp.requireStoreInitialized(session);
        return ((now - session.lastPathTimestamp.get()) > (analytics.config.getLong(null, FeatureFlags.refreshInterval)));
    }

    /**
     * A stored value of zero or less counts as no timestamp.
     */
    public boolean hasTimestamp() {
        SessionState session = ((AnalyticsApp)delegate).sessionState;
        AnalyticsApp.requireStoreInitialized(session);
        return ((session.lastPathTimestamp.get()) > 0);
    }

    /**
     * Fails the ResultSink held in delegate, the same kind of sink that the default branch of
     * onSuccess fills.
     */
    @Override
    public void onFailure(Throwable th) {
        ((ResultSink)this.delegate).setException(th);
    }

    /**
     * Type 7 selects the branch in onSuccess that finishes the inner wrapper's task; dispatcher is
     * only null-checked and not kept.
     */
    public DispatchWrapper(MultiAdapter dispatcher, DispatchWrapper delegate) {
        this.type = 7;
        this.delegate = delegate;
        Objects.requireNonNull(dispatcher);
    }

    /**
     * Type 10 keeps a new KeyboardChannelHandler over the EditText as delegate.
     */
    public DispatchWrapper(EditText editText) {
        this.type = 10;
        this.delegate = new KeyboardChannelHandler(editText);
    }

    public DispatchWrapper(messaging.MessageBus messageBus, int type) {
        this.type = type;
        switch (type) {
            case 23:
                // Type 23 keeps a JSON-coded messenger on the flutter/system channel as delegate.
                this.delegate = new MethodChannelMessenger(messageBus, "flutter/system", JsonCodec.INSTANCE, null, 7);
                return;
            default: {
                // Any other code sets a MultiAdapter built over this wrapper, tag 25, as the call
                // handler of the flutter/sensitivecontent messenger; the messenger is not stored,
                // and this branch leaves delegate null.
                MultiAdapter adapter = new MultiAdapter(this, 25);
                new MethodChannelMessenger(messageBus, "flutter/sensitivecontent", DefaultMethodCodec.INSTANCE, null, 8).setCallHandler(adapter);
                return;
            }
        }
    }
}
