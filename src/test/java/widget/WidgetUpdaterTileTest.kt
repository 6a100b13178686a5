/*
 * Drives the home-screen widget through Robolectric's AppWidgetManager shadow. Status text and
 * icon follow ProfileState, and a tap on the body or the icon starts or stops the VPN. The layout
 * depends on the minimum size in the widget options, and the quota texts come from a JSON string
 * in Flutter's shared preferences. Views are looked up in the view the shadow inflates for each
 * widget id, and updates are awaited by polling or by idling the main looper.
 */
package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.*
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.service.ConnectionStatus.*
import app.service.ProfileState
import app.service.StopTileAction
import com.mivario.clashx.AppStart
import com.mivario.clashx.R.drawable.*
import com.mivario.clashx.R.id.*
import com.mivario.clashx.R.layout.widget_vrum_medium
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.widgets.VrumHomeWidgetProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetUpdaterTileTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val prefs = app.getSharedPreferences("FlutterSharedPreferences", 0)

    private fun waitFor(cond: () -> Boolean) = assertTrue(AppStart.waitFor({ cond() }, 10_000))
    private fun <T : View> view(id: Int, v: Int): T? = widgets.getViewFor(id).findViewById(v)
    private fun text(id: Int, vararg v: Int) = v.map { view<TextView>(id, it)!!.text.toString() }
    private fun status(id: Int) = text(id, widget_status)[0]
    /**
     * Returns the resource id the icon's drawable was created from, or null when no drawable is
     * set.
     */
    private fun icon(id: Int) = view<ImageView>(id, widget_status_icon)!!.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun widgetTapTogglesVpnAndRedrawsOnStatus() {
        // Stopping first makes the widget start from Выключено, whatever earlier tests left.
        GlobalState.launch(StopTileAction(2, null)).let { waitFor { it.isCompleted } }
        prefs.edit().putString("flutter.vrum_tile_subtitle", "Москва").commit()
        val id = widgets.createWidget(VrumHomeWidgetProvider::class.java, widget_vrum_medium)
        assertEquals("Выключено", status(id))
        view<View>(id, widget_body)!!.performClick()
        // With Москва stored as the subtitle, the on status reads "Включено · Москва", with the on
        // shield icon.
        waitFor { status(id) == "Включено · Москва" && icon(id) == widget_shield_on }
        assertEquals(START, ProfileState.status.value)
        // The icon also takes taps and toggles the VPN back off.
        view<View>(id, widget_status_icon)!!.performClick()
        waitFor { status(id) == "Выключено" && ProfileState.status.value == STOP }
        assertTrue(VrumHomeWidgetProvider.observerRegistered)
    }

    @Test
    fun sizeRulesStatusAndQuotaTexts() {
        // Neighbouring pairs differ in one dimension: 200 by 120 is wide but 200 by 100 is medium,
        // and 110 by 110 is medium but 109 by 110 is mini.
        val ids = listOf(300 to 100, 200 to 120, 200 to 100, 110 to 110, 109 to 110).map { (w, h) ->
            widgets.createWidget(VrumHomeWidgetProvider::class.java, widget_vrum_medium).also {
                AppWidgetManager.getInstance(app).updateAppWidgetOptions(it, Bundle().apply { putInt(OPTION_APPWIDGET_MIN_WIDTH, w); putInt(OPTION_APPWIDGET_MIN_HEIGHT, h) })
            }
        }
        // wide, wide, medium, medium, mini
        assertEquals(listOf(2, 2, 1, 1, 0), ids.map { if (view<View>(it, widget_panel_left_value) != null) 2 else if (view<View>(it, widget_flame_card) != null) 1 else 0 })
        // ids[1] is the wide widget at 200 by 120, ids[3] the medium one at 110 by 110, and ids[4]
        // the mini one.
        val (wide, medium, mini) = listOf(ids[1], ids[3], ids[4])
        val mid = intArrayOf(widget_flame_tracks_value, widget_flame_days_value)
        val side = intArrayOf(widget_panel_right_value, widget_panel_left_value)
        fun quota(json: String): List<String> {
            prefs.edit().putString("flutter.vrum_widget_quota", json).commit()
            // An explicit update broadcast for all five ids makes the provider redraw from the new
            // JSON, and idling runs it before the texts are read.
            app.sendBroadcast(Intent(ACTION_APPWIDGET_UPDATE, null, app, VrumHomeWidgetProvider::class.java).putExtra(EXTRA_APPWIDGET_IDS, ids.toIntArray()))
            shadowOf(Looper.getMainLooper()).idle()
            return text(medium, *mid) + text(wide, *side)
        }
        // With no quota stored, the flame values stay empty and the card is hidden, while the wide
        // panels show ∞ and бессрочно.
        assertEquals(listOf("", "", "∞", "бессрочно"), quota(""))
        assertEquals(View.GONE, view<View>(medium, widget_flame_card)!!.visibility)
        // A trafficPct of 140 is capped at 100%, and urgent switches the days value to the colour
        // checked next.
        assertEquals(listOf("100%", "15", "100%", "15 дн."), quota("""{"trafficPct":140,"daysLeft":15,"urgent":true}"""))
        assertEquals(0xFFFF6B6B.toInt(), view<TextView>(medium, mid[1])!!.currentTextColor)
        // A negative daysLeft shows 0, and without trafficPct the medium widget shows ∞.
        // trafficSub and termSub replace the wide panel texts.
        assertEquals(listOf("∞", "0", "4 из 10 ГБ", "до 1 мая"), quota("""{"daysLeft":-3,"trafficSub":"4 из 10 ГБ","termSub":"до 1 мая"}"""))
        assertEquals(0xFF3DDC97.toInt(), view<TextView>(medium, mid[0])!!.currentTextColor)
        ProfileState.status.tryEmit(PENDING)
        // The mini layout also shows the connecting text and the pending shield. STOP is emitted
        // afterwards so later tests start stopped.
        assertEquals("Подключение…", status(mini))
        assertEquals(widget_shield_pending, icon(mini))
        ProfileState.status.tryEmit(STOP)
    }
}
