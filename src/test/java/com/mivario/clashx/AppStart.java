package com.mivario.clashx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.widget.TextView;

import app.dispatch.PluginHandler;
import com.mivario.clashx.services.FlClashXTileService;
import com.mivario.clashx.widgets.VrumHomeWidgetProvider;
import messaging.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

/**
 * Starts the app under Robolectric as Android would (the README's start command): the application
 * from the manifest; the service plugin attached by a stand-in Flutter engine, which loads a profile
 * with quickStart; the tile added and listened to, a widget placed; then a click on the tile and a
 * tap on the widget. Prints what the tile, the widget and the notification show after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = new Engine();
        new PluginHandler(engine); // binds the remote service
        engine.call(PluginHandler.CHANNEL, "quickStart", Map.of("name", "demo: 1", "config", "demo-token", "tag", "demo"));
        settle();
        System.out.println("quickStart reply: " + engine.getReply());
        FlClashXTileService tile = Robolectric.buildService(FlClashXTileService.class).create().get();
        tile.onTileAdded();
        tile.onStartListening();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(VrumHomeWidgetProvider.class, R.layout.widget_vrum_medium);
        settle();
        print("started", tile, widgets, widget, app);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the tile's 500 ms debounce
        tile.onClick();
        settle();
        print("tile clicked", tile, widgets, widget, app);

        widgets.getViewFor(widget).findViewById(R.id.widget_body).performClick();
        settle();
        print("widget tapped", tile, widgets, widget, app);
    }

    /** Lets the app's background work and the main looper run, as the system would meanwhile. */
    public static void settle() throws InterruptedException {
        waitFor(() -> false, 2_000);
    }

    /** Runs the main looper until done() holds or timeoutMs pass; tells whether it holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }

    private static void print(String when, FlClashXTileService service, ShadowAppWidgetManager widgets, int widget, Context app) {
        Tile tile = service.getQsTile();
        System.out.println("== " + when);
        System.out.println("tile: state " + tile.getState() + ", subtitle " + tile.getSubtitle());
        System.out.println("widget: " + ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_status)).getText());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
