package observers

import app.service.ConnectionStatus
import com.mivario.clashx.services.FlClashXTileService

/** On a status change, posts the tile's redraw to its main-thread handler. */
class StateObserver(private val tile: FlClashXTileService, kind: Int) : (ConnectionStatus?) -> Unit {
    override fun invoke(status: ConnectionStatus?) {
        tile.handler.post(tile.refreshRunnable)
    }
}
