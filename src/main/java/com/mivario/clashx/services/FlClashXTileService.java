/*
 * Drives a Quick Settings tile from ProfileState. While the tile is listening it observes the
 * connection status, and clicks start or stop the connection through GlobalState.launch.
 * refreshTile maps profile and status to the tile state and, on Android 10 and later, sets a
 * subtitle. onStartListening registers the observer; onStopListening and onDestroy remove it and
 * cancel any pending refreshRunnable posts.
 */
package com.mivario.clashx.services;

import tasks.HandlerTask;

import observers.StateObserver;

import app.service.StartTileAction;
import app.service.StopTileAction;
import app.service.ProfileState;
import app.service.ConnectionStatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.mivario.clashx.common.GlobalState;

import kotlin.text.StringsKt;

public final class FlClashXTileService extends TileService {
    /**
     * Static and volatile, so every instance of the service shares one click guard. It starts at
     * 0, so a first click passes once uptime exceeds 500 ms.
     */
    public static volatile long lastClickTime;
    public static final int defaultState;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HandlerTask refreshRunnable = new HandlerTask(this, 10);
    public final StateObserver stateListener = new StateObserver(this, 1);

    static {
        defaultState = 0;
    }

    public final void refreshTile() {
        String subtitle;
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        ConnectionStatus status = ProfileState.status.getValue();
        int state = Tile.STATE_UNAVAILABLE;
        if (ProfileState.hasProfile()) {
            // START and PENDING both show as active and any other status as inactive; without a
            // profile the tile stays unavailable whatever the status.
            state = status == ConnectionStatus.START || status == ConnectionStatus.PENDING ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
        }
        tile.setState(state);
        // Tile.setSubtitle exists only from API 29, so older devices get the state alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!ProfileState.hasProfile()) {
                subtitle = "Нет профиля";
            } else if (status == ConnectionStatus.PENDING) {
                subtitle = "Подключение…";
            } else if (status == ConnectionStatus.START) {
                // In START the subtitle can be replaced by the value of flutter.vrum_tile_subtitle
                // in the FlutterSharedPreferences file.
                SharedPreferences prefs = GlobalState.INSTANCE.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                String value = prefs.getString("flutter.vrum_tile_subtitle", null);
                // A null or blank value falls back to the default text.
                if (value == null || StringsKt.isBlank(value)) {
                    value = null;
                }
                subtitle = (value != null) ? value : "Защищено";
            } else {
                subtitle = "Выкл";
            }
            tile.setSubtitle(subtitle);
        }
        tile.updateTile();
    }

    @Override
    public final void onClick() {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        // Clicks while connecting are dropped before the debounce check, so they don't move
        // lastClickTime.
        if (ProfileState.status.getValue() == ConnectionStatus.PENDING) {
            return;
        }
        // Ignore clicks arriving within 500 ms of the previous one
        long now = SystemClock.elapsedRealtime();
        // With the last click at 10,000 ms and this one at 10,300 ms, the gap of 300 is below 500,
        // so the click is dropped and lastClickTime stays 10,000.
        if (now - lastClickTime < 500L) {
            return;
        }
        lastClickTime = now;
        int state = tile.getState();
        if (state == Tile.STATE_INACTIVE) {
            // The tile switches to active before the start action is launched, so it reflects the
            // click at once.
            tile.setState(Tile.STATE_ACTIVE);
            tile.updateTile();
            GlobalState.INSTANCE.launch(new StartTileAction(2, null));
            return;
        }
        // An unavailable tile ignores clicks.
        if (state != Tile.STATE_ACTIVE) {
            return;
        }
        // The stop path mirrors the start path: the tile turns inactive first, then the stop
        // action is launched.
        tile.setState(Tile.STATE_INACTIVE);
        tile.updateTile();
        GlobalState.INSTANCE.launch(new StopTileAction(2, null));
    }

    @Override
    public final void onDestroy() {
        this.handler.removeCallbacks(this.refreshRunnable);
        ProfileState.status.removeObserver(this.stateListener);
        super.onDestroy();
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        // Refreshing ProfileState first means the first redraw uses current data rather than a
        // stale status.
        ProfileState.refresh();
        this.refreshTile();
        // The observer is added after the first redraw, and observeForever keeps it until
        // removeObserver runs in onStopListening or onDestroy.
        ProfileState.status.observeForever(this.stateListener);
    }

    @Override
    public final void onStopListening() {
        // Cancelling the pending refresh and removing the observer stop the tile from being
        // redrawn while it is not listening.
        this.handler.removeCallbacks(this.refreshRunnable);
        ProfileState.status.removeObserver(this.stateListener);
        super.onStopListening();
    }
}
