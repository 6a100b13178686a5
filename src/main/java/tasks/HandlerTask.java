/*
 * Runnable that calls refreshTile on the given tile service every time it runs, so it can be
 * posted to a handler again and again.
 */
package tasks;

import com.mivario.clashx.services.FlClashXTileService;

/** Redraws the tile. */
public final class HandlerTask implements Runnable {
    private final FlClashXTileService tile;

    public HandlerTask(FlClashXTileService tile, int kind) {
        this.tile = tile;
    }

    @Override
    public void run() {
        tile.refreshTile();
    }
}
