/*
 * Renders the app's home-screen widget and also serves as a ValueProvider that returns one
 * measurement configuration value per instance, chosen by kind. For rendering, updateAllWidgets
 * finds every VrumHomeWidgetProvider id and calls updateWidget for each one. updateWidget picks a
 * layout from the cell's minimum size and fills the status label and icon from
 * ProfileState.status. It adds an optional subtitle and, for medium and wide layouts, quota panels
 * built from the JSON that loadWidgetQuota reads. It then attaches the toggle broadcast and pushes
 * the views. Both the subtitle and the quota come from the same "FlutterSharedPreferences" file,
 * and ensureStatusObserver registers the status observer once, using a flag kept on
 * VrumHomeWidgetProvider.
 */
package widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import app.service.ConnectionStatus
import app.service.ProfileState
import app.tasks.EntryFilter
import app.tasks.FeatureFlags
import app.tasks.Injector
import app.tasks.MethodChannelMessenger
import base.ValueProvider
import codec.BinaryCodec
import com.mivario.clashx.R
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.widgets.VrumHomeWidgetProvider
import com.google.android.gms.internal.measurement.R1_2
import com.google.android.gms.internal.measurement.T1
import com.google.android.gms.internal.measurement.U1_2
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.h1
import com.google.android.gms.internal.measurement.p1_2
import com.google.android.gms.internal.measurement.q1
import com.google.android.gms.internal.measurement.q2_2
import com.google.android.gms.internal.measurement.r1
import com.google.android.gms.internal.measurement.r2_2
import com.google.android.gms.internal.measurement.s1
import com.google.android.gms.internal.measurement.s2_2
import com.google.android.gms.internal.measurement.t1_2
import com.google.android.gms.internal.measurement.u1_2
import core.Entry
import engine.MessageExecutor
import handlers.ComponentCallHandler

/**
 * Растр виджета: Mini / Medium / Wide.
 * Конкретный макет выбирается по минимальной ширине и высоте ячейки.
 *
 * Numeric toText:
 *   Medium/Wide: `"<n>%"` для трафика; `"∞"` без данных.
 *   Days: `"<n>"` ≥0; `"∞"` при отсутствии; `"0"` при истечении.
 *
 * Подпись `<статус> · <subtitle>` появляется только когда включено и `subtitle` непустой.
 */
class WidgetUpdater(@JvmField val kind: Int) : ValueProvider, EntryFilter {

    /**
     * The owner argument is dropped; only kind is kept, so this behaves exactly like the primary
     * constructor.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * Kind 27 has no branch of its own in get(), so it falls into the else branch. The call
     * handler is attached to the "flutter/deferredcomponent" channel, which uses BinaryCodec,
     * before Injector.instance() runs.
     */
    constructor(executor: MessageExecutor) : this(27) {
        val handler = ComponentCallHandler(this)
        MethodChannelMessenger(executor, "flutter/deferredcomponent", BinaryCodec.INSTANCE, null, 8)
            .setCallHandler(handler)
        Injector.instance()
    }

    // Значение флага измерений, выбранного по [kind].
    override fun get(): Any? {
        // Each kind maps to one fixed flag. The cast after get() decides the returned type:
        // Boolean for 2, 17 and 19, String for 3, 13 and 14, and Long or Int for the rest. A
        // stored value of another type throws ClassCastException instead of returning.
        return when (kind) {
            2 -> {
                p1_2.Y.X.X as q1
                r1.a.get() as Boolean
            }
            3 -> {
                FeatureFlags.all
                s1.Y.X.X as t1_2
                u1_2.a.get() as String
            }
            // Kinds 4, 6, 12, 15 and 18 read a Long and narrow it with toInt. toInt keeps only the
            // low 32 bits, so a stored value above Int.MAX_VALUE would wrap to a different number.
            4 -> {
                FeatureFlags.all
                f1_2.Y.get()
                (h1.a.g(10L, "measurement.upload.max_realtime_events_per_day", 74).get() as Long).toInt()
            }
            5 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(600000L, "measurement.sgtm.upload.retry_interval", 51).get() as Long
            }
            6 -> {
                FeatureFlags.all
                f1_2.Y.get()
                (h1.a.g(5000L, "measurement.sgtm.upload.max_queued_batches", 47).get() as Long).toInt()
            }
            7 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(86400000L, "measurement.config.cache_time", 5).get() as Long
            }
            8 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(500L, "measurement.upload.minimum_delay", 28).get() as Long
            }
            9 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(1800000L, "measurement.upload.retry_time", 77).get() as Long
            }
            10 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(5000L, "measurement.service_client.idle_disconnect_millis", 36).get() as Long
            }
            11 -> {
                // Kind 11 reads through R1_2 and T1 rather than the f1_2 and h1 pair that the
                // other numeric kinds use.
                FeatureFlags.all
                R1_2.Y.get()
                T1.a.g(-1L, "measurement.test.cached_long_flag", 1).get() as Long
            }
            12 -> {
                FeatureFlags.all
                f1_2.Y.get()
                (h1.a.g(100L, "measurement.max_bundles_per_iteration", 3).get() as Long).toInt()
            }
            // Kinds 13 and 14 read through h1.a.i with a string as the last argument, and their
            // results are cast to String.
            13 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.i("measurement.rb.attribution.uri_scheme", 60, "https").get() as String
            }
            14 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.i("measurement.rb.attribution.event_params", 13, "value|currency").get() as String
            }
            15 -> {
                FeatureFlags.all
                f1_2.Y.get()
                (h1.a.g(0L, "measurement.rb.attribution.max_trigger_uris_queried_at_once", 25).get() as Long).toInt()
            }
            16 -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(3600000L, "45769094", 11).get() as Long
            }
            17 -> {
                FeatureFlags.all
                q2_2.Y.X.X as r2_2
                s2_2.a.get() as Boolean
            }
            18 -> {
                FeatureFlags.all
                f1_2.Y.get()
                (h1.a.g(1000L, "measurement.upload.max_events_per_bundle", 70).get() as Long).toInt()
            }
            // Kind 19 reads through U1_2 and W1_2 with b(...) and returns a Boolean.
            19 -> {
                FeatureFlags.all
                U1_2.Y.get()
                W1_2.a.b(4, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true)
                    .get() as Boolean
            }
            else -> {
                FeatureFlags.all
                f1_2.Y.get()
                h1.a.g(10000L, "measurement.ad_id_cache_time", 0).get() as Long
            }
        }
    }

    /**
     * As an EntryFilter this instance rejects every entry, whatever its kind.
     */
    override fun accepts(entry: Entry): Boolean = false

    // Подписка на состояние подключения регистрируется один раз.
    fun ensureStatusObserver() {
        // This unlocked check is the fast path once registration has happened. The flag lives on
        // VrumHomeWidgetProvider, so it is shared by every caller.
        if (VrumHomeWidgetProvider.observerRegistered) return
        synchronized(this) {
            // Checking again under the lock stops two callers that both passed the first check
            // from registering statusObserver twice. The flag is set only after observeForever has
            // returned.
            if (!VrumHomeWidgetProvider.observerRegistered) {
                ProfileState.status.observeForever(VrumHomeWidgetProvider.statusObserver)
                VrumHomeWidgetProvider.observerRegistered = true
            }
        }
    }

    companion object {
        /**
         * Each constant is a WidgetUpdater fixed to one kind from 2 to 20, so calling get() on it
         * returns that flag's value.
         */
        @JvmField val FIRST_BOOLEAN_FLAG = WidgetUpdater(2)
        @JvmField val STRING_FLAG = WidgetUpdater(3)
        @JvmField val MAX_REALTIME_EVENTS_PER_DAY = WidgetUpdater(4)
        @JvmField val SGTM_UPLOAD_RETRY_INTERVAL = WidgetUpdater(5)
        @JvmField val SGTM_MAX_QUEUED_BATCHES = WidgetUpdater(6)
        @JvmField val CONFIG_CACHE_TIME = WidgetUpdater(7)
        @JvmField val UPLOAD_MINIMUM_DELAY = WidgetUpdater(8)
        @JvmField val UPLOAD_RETRY_TIME = WidgetUpdater(9)
        @JvmField val IDLE_DISCONNECT_MILLIS = WidgetUpdater(10)
        @JvmField val TEST_CACHED_LONG_FLAG = WidgetUpdater(11)
        @JvmField val MAX_BUNDLES_PER_ITERATION = WidgetUpdater(12)
        @JvmField val ATTRIBUTION_URI_SCHEME = WidgetUpdater(13)
        @JvmField val ATTRIBUTION_EVENT_PARAMS = WidgetUpdater(14)
        @JvmField val MAX_TRIGGER_URIS_QUERIED_AT_ONCE = WidgetUpdater(15)
        @JvmField val FLAG_45769094 = WidgetUpdater(16)
        @JvmField val SECOND_BOOLEAN_FLAG = WidgetUpdater(17)
        @JvmField val MAX_EVENTS_PER_BUNDLE = WidgetUpdater(18)
        @JvmField val ENABLE_MAX_TRIGGER_URIS_QUERIED_AT_ONCE = WidgetUpdater(19)
        @JvmField val AD_ID_CACHE_TIME = WidgetUpdater(20)

        @JvmStatic
        fun updateAllWidgets() {
            // The context comes from the application object, not from a caller. The method returns
            // without doing anything if there is no manager, no id array, or an empty one.
            val ctx = com.mivario.clashx.FlClashXApplication.require()
            val manager = AppWidgetManager.getInstance(ctx) ?: return
            val component = ComponentName(ctx, VrumHomeWidgetProvider::class.java)
            val ids = manager.getAppWidgetIds(component) ?: return
            if (ids.isEmpty()) return
            // Widgets are rendered one after another. Each call rebuilds that widget's RemoteViews
            // from scratch and replaces the previous ones.
            for (id in ids) {
                updateWidget(ctx, manager, id)
            }
        }

        @JvmStatic
        fun updateWidget(
            ctx: Context,
            manager: AppWidgetManager,
            appWidgetId: Int,
        ) {
            // Определяем размер по опциям ячейки: минимальные ширина и высота в dp.
            val opts = manager.getAppWidgetOptions(appWidgetId)
            // Missing options give MEDIUM. Missing keys default to 110 by 110, which also gives
            // MEDIUM. Rules are tried in order: 200x120 passes the second rule and gives WIDE.
            // 300x80 fails all three because its height is below 90, so it gives MINI. 120x100
            // gives MEDIUM.
            val size = if (opts == null) {
                WidgetSize.MEDIUM
            } else {
                val minW = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110)
                val minH = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110)
                when {
                    minW >= 250 && minH >= 90 -> WidgetSize.WIDE
                    minW >= 180 && minH >= 110 -> WidgetSize.WIDE
                    minW >= 110 && minH >= 90 -> WidgetSize.MEDIUM
                    else -> WidgetSize.MINI
                }
            }

            val pkg = ctx.packageName
            val layoutId = when (size) {
                WidgetSize.MINI -> R.layout.widget_vrum_mini
                WidgetSize.MEDIUM -> R.layout.widget_vrum_medium
                WidgetSize.WIDE -> R.layout.widget_vrum_wide
            }
            val views = RemoteViews(pkg, layoutId)

            // A null status is treated as STOP, so it shows the "off" label and icon.
            val status = ProfileState.status.value ?: ConnectionStatus.STOP
            // Подпись к статусу из SharedPreferences; пустая строка, если не задана.
            val subtitle = GlobalState.application.getSharedPreferences(
                "FlutterSharedPreferences", Context.MODE_PRIVATE
            ).getString("flutter.vrum_tile_subtitle", null)
                ?.takeIf { it.isNotBlank() } ?: ""
            // Only START counts as connected; pending and any other status never show the
            // subtitle.
            val vrumConnected = status == ConnectionStatus.START

            // Статусная надпись и иконка зависят от состояния подключения.
            val statusLabel = when (status) {
                ConnectionStatus.START -> ctx.getString(R.string.widget_status_on)
                ConnectionStatus.STOP -> ctx.getString(R.string.widget_status_off)
                else -> ctx.getString(R.string.widget_status_pending)
            }
            val statusIcon = when (status) {
                ConnectionStatus.START -> R.drawable.widget_shield_on
                ConnectionStatus.STOP -> R.drawable.widget_shield_off
                else -> R.drawable.widget_shield_pending
            }

            // Надпись статуса выставляется всегда.
            try {
                // The plain label is written first so the widget has a status even when the
                // combined text below is skipped. Exceptions from these view setters are swallowed
                // so the rest of the render still runs.
                views.setTextViewText(R.id.widget_status, statusLabel)
            } catch (ignored: Throwable) {}

            if (vrumConnected && subtitle.isNotBlank()) {
                // This replaces the plain label already set on R.id.widget_status. With subtitle
                // "Home" the text becomes the "on" label followed by " · Home".
                val combined = "$statusLabel · $subtitle"
                try { views.setTextViewText(R.id.widget_status, combined) } catch (ignored: Throwable) {}
            }
            try { views.setImageViewResource(R.id.widget_status_icon, statusIcon) } catch (ignored: Throwable) {}

            // Big numbers:
            //   • traffic: "<pct>%" или "∞" без данных
            //   • days: "<n>", "0" при истечении, "∞" без данных
            //   • urgent -> красный акцент
            when (size) {
                WidgetSize.MINI -> {
                    // Mini показывает только статус.
                }
                WidgetSize.MEDIUM -> {
                    val infinity = "\u221E"
                    // The medium layout shows the flame card only when the quota JSON loads.
                    // Otherwise the card is hidden and its panels are left as they are.
                    val quota = loadWidgetQuota()
                    if (quota == null) {
                        // Нет данных о квоте — карточка скрыта.
                        try {
                            views.setViewVisibility(R.id.widget_flame_card, android.view.View.GONE)
                        } catch (ignored: Throwable) {}
                    } else {
                        try { views.setViewVisibility(R.id.widget_flame_card, android.view.View.VISIBLE) } catch (ignored: Throwable) {}
                        // The urgent flag picks one accent colour, red or green, that is applied
                        // to both the traffic value and the days value.
                        val quotaAccent = if (quota.optBoolean("urgent", false)) "#FF6B6B" else "#3DDC97"
                        // trafficPct is capped at 100 but not floored, so 140 becomes 100 and -5
                        // stays -5. A non-numeric value makes optInt fall back to 100.
                        val quotaPct: Int? = if (quota.has("trafficPct") && !quota.isNull("trafficPct"))
                            quota.optInt("trafficPct", 100).coerceAtMost(100) else null
                        val quotaDaysLeft: Int? = if (quota.has("daysLeft") && !quota.isNull("daysLeft"))
                            quota.optInt("daysLeft", 0) else null
                        val quotaDaysTotal = 30
                        // Tracks panel: прогресс и процент трафика.
                        val tracksRemain = quotaPct ?: 100
                        views.setProgressBar(R.id.widget_flame_tracks_progress, 100, tracksRemain, false)
                        views.setTextViewText(R.id.widget_flame_tracks_value,
                            if (quotaPct == null) "∞" else "${quotaPct}%")
                        views.setTextColor(R.id.widget_flame_tracks_value, Color.parseColor(quotaAccent))
                        // Days panel: progress against 30-day window.
                        val daysRemain = when {
                            quotaDaysLeft == null -> 100  // без срока — полная шкала
                            quotaDaysLeft < 0 -> 0
                            else -> ((quotaDaysLeft.toDouble() / quotaDaysTotal.toDouble()) * 100).toInt().coerceIn(0, 100)
                        }
                        views.setProgressBar(R.id.widget_flame_days_progress, 100, daysRemain, false)
                        views.setTextViewText(R.id.widget_flame_days_value,
                            quotaDaysLeft?.let { if (it < 0) "0" else "$it" } ?: infinity)
                        views.setTextColor(R.id.widget_flame_days_value, Color.parseColor(quotaAccent))
                    }
                }
                WidgetSize.WIDE -> {
                    // The wide layout renders even without a quota. In that case pct is 100 and
                    // term is null, so the panels show a full bar, "∞" and "бессрочно".
                    val quota = loadWidgetQuota()
                    val pct = if (quota != null && quota.has("trafficPct") && !quota.isNull("trafficPct"))
                        quota.optInt("trafficPct", 100).coerceAtMost(100) else 100
                    val term = if (quota != null && quota.has("daysLeft") && !quota.isNull("daysLeft"))
                        quota.optInt("daysLeft", 0) else null
                    // optString gives "" for a missing key and the chained orEmpty covers a null
                    // quota, so the JSON's own "trafficSub" wins only when it is non-blank.
                    // Otherwise the text is "<pct>%" when trafficPct exists and is not null, and
                    // "∞" when it does not. A present but non-numeric trafficPct gives "100%".
                    val traffic = quota?.optString("trafficSub")?.orEmpty().orEmpty()
                        .ifBlank { if (quota != null && !quota.isNull("trafficPct")) "$pct%" else "∞" }
                    // A non-blank "termSub" is shown as given. Otherwise a term of 7 gives "7
                    // дн.", a negative term gives "истекла", and a missing term gives "бессрочно".
                    val termSub = quota?.optString("termSub")?.orEmpty().orEmpty()
                        .ifBlank { when {
                            term == null -> "бессрочно"
                            term < 0 -> "истекла"
                            else -> "$term дн."
                        } }
                    // The calculation matches the medium layout's days bar: 7 days gives 7/30*100
                    // = 23.3, which truncates to 23.
                    val daysProgress = when {
                        term == null -> 100
                        term < 0 -> 0
                        else -> ((term.toDouble() / 30.0) * 100).toInt().coerceIn(0, 100)
                    }
                    // The right bar takes pct directly, so it is only capped at the top and is not
                    // clamped at 0.
                    views.setProgressBar(R.id.widget_panel_right_progress, 100, pct, false)
                    views.setProgressBar(R.id.widget_panel_left_progress, 100, daysProgress, false)
                    try { views.setTextViewText(R.id.widget_panel_right_value, traffic) } catch (ignored: Throwable) {}
                    try { views.setTextViewText(R.id.widget_panel_left_value, termSub) } catch (ignored: Throwable) {}
                }
            }

            // Click -> toggle broadcast on the widget body, status icon and glyph.
            val toggleIntent = Intent(ctx, VrumHomeWidgetProvider::class.java).apply {
                // The explicit component sends the tap to VrumHomeWidgetProvider, which receives
                // this custom action string.
                action = "com.mivario.clashx.widget.ACTION_VRUM_TOGGLE"
            }
            // The request code is fixed and the intent carries no widget id, so every widget
            // instance shares one PendingIntent. FLAG_UPDATE_CURRENT reuses it, and FLAG_IMMUTABLE
            // sets the mutability that Android 12 and later require.
            val togglePendingIntent = PendingIntent.getBroadcast(
                ctx,
                -1712257363,
                toggleIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // The body's click handler is set outside a try, while the icon and glyph handlers
            // below tolerate a failure.
            views.setOnClickPendingIntent(R.id.widget_body, togglePendingIntent)
            try { views.setOnClickPendingIntent(R.id.widget_status_icon, togglePendingIntent) } catch (ignored: Throwable) {}
            try { views.setOnClickPendingIntent(R.id.widget_glyph, togglePendingIntent) } catch (ignored: Throwable) {}

            // Nothing reaches the home screen until this call, so every change above only edits
            // the local RemoteViews.
            manager.updateAppWidget(appWidgetId, views)
        }

        // JSON квоты из SharedPreferences "flutter.vrum_widget_quota";
        // null, если значения нет или оно не разбирается.
        @JvmStatic
        fun loadWidgetQuota(): org.json.JSONObject? {
            // This reads the same preferences file as the subtitle and is called fresh for each
            // medium or wide widget, so rendering N such widgets parses the JSON N times.
            val prefs = com.mivario.clashx.common.GlobalState.application
                .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            val raw = prefs.getString("flutter.vrum_widget_quota", null)
            // A blank stored string counts the same as a missing one and returns null without
            // trying to parse it.
            if (raw.isNullOrBlank()) return null
            return try {
                org.json.JSONObject(raw)
            } catch (exception: Exception) {
                null
            }
        }
    }
}
