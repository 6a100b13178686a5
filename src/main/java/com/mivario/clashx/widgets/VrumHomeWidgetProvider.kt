package com.mivario.clashx.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.service.ConnectionStatus
import app.service.ProfileState
import app.service.StartTileAction
import app.service.StopTileAction
import com.mivario.clashx.common.GlobalState
import widget.WidgetUpdater

/** The home screen widget: draws each placed widget and toggles the VPN when tapped. */
class VrumHomeWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updater.ensureStatusObserver()
        for (id in appWidgetIds) WidgetUpdater.updateWidget(context, appWidgetManager, id)
    }

    /** A resized cell redraws in the size its new options give. */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) =
        WidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != ACTION_TOGGLE) return
        // Like the tile: nothing while connecting; on stops, anything else starts.
        when (ProfileState.status.value) {
            ConnectionStatus.PENDING -> return
            ConnectionStatus.START -> GlobalState.launch(StopTileAction(2, null))
            else -> GlobalState.launch(StartTileAction(2, null))
        }
    }

    companion object {
        const val ACTION_TOGGLE = "com.mivario.clashx.widget.ACTION_VRUM_TOGGLE"

        // The one instance that ensureStatusObserver locks on.
        private val updater = WidgetUpdater(0)

        /** Redraws every placed widget on a status change. */
        @JvmField
        val statusObserver: (ConnectionStatus?) -> Unit = { WidgetUpdater.updateAllWidgets() }

        @Volatile
        var observerRegistered = false
    }
}
