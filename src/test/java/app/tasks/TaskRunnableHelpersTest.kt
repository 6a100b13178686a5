/*
 * Runs TaskRunnable's many cases against small UI, listener and concurrency objects under
 * Robolectric. k(n) wraps its receiver in a TaskRunnable of kind n, runs it at once and returns
 * the receiver, so a case can be set up, run and inspected in one chain. idle advances the main
 * looper's clock so that posted and delayed work and animations run. attach places a view in a
 * real activity so that layout and focus take effect.
 */
package app.tasks

import android.app.Activity
import android.content.DialogInterface.OnDismissListener
import android.os.Handler
import android.os.Looper.getMainLooper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.*
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.*
import api.*
import auth.*
import callbacks.*
import client.*
import com.google.android.material.bottomsheet.*
import concurrent.*
import drag.*
import fragments.*
import futures.*
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import recycler.*
import scroll.*
import sheet.*
import tasks.*
import widget.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableHelpersTest {
    private val ctx = RuntimeEnvironment.getApplication()
    // run is called directly, so any exception from a case reaches the test.
    private fun <T : Any> T.k(n: Int) = apply { TaskRunnable(this, n).run() }
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun attach(v: View) = Robolectric.setupActivity(Activity::class.java).setContentView(v)

    @Test fun simpleKinds() {
        val log = mutableListOf<Any?>(); val task = CompletableTask()
        // Kind 8 hands the task to its listener, and with a null listener it does nothing.
        TaskListenerHolder(task) { log += it }.k(8); TaskListenerHolder(task, null).k(8)
        val h = Handler(getMainLooper()); val p = PendingRunnable { log += "late" }; h.postDelayed(p, 10)
        // "late" never reaches the log after 20 ms, so kind 9 keeps the runnable posted for 10 ms
        // from running, and a second run raises nothing.
        DelayedRunnableHolder(9).apply { first = h; third = p }.k(9).k(9); idle(20)
        // Kind 11 cancels the sink, kind 12 clears both halves of the pair, and kind 14 runs on a
        // fragment record with no effect checked.
        val f = ResultSink().k(11); val pair = CallbackPair(1, 2).k(12); FragmentRecord().k(14)
        DialogHost().apply { dismissListener = OnDismissListener { log += "dismiss" } }.k(13)
        // Kind 21 moves the pending value into mData and resets the pending value to NOT_SET.
        val live = LiveData().apply { mPendingData = "v" }.k(21)
        val list = DropDownList(ctx).apply { hoverRunnable = Runnable {} }.k(26)
        // Kind 27 accepts a toolbar with no menu view and a menu with no presenter; only the third
        // toolbar reaches the overflow presenter.
        Toolbar().k(27); Toolbar().apply { mMenuView = ActionMenuView() }.k(27)
        Toolbar().apply { mMenuView = ActionMenuView().apply { mPresenter = OverflowPresenter { log += "overflow"; true } } }.k(27)
        val client = ApiClient().apply { connected = true }; val conn = ApiConnection(client)
        // Kind 22 runs the calls queued on a connected client, kind 23 disconnects it with the
        // signed-out reason, and kind 24 delivers code 4.
        conn.pending += Runnable { log += "call" }; conn.k(22); SignOutTask(conn).k(23); ApiConnectionCallbacks { log += it.code }.k(24)
        assertEquals(listOf(task, "dismiss", "overflow", "call", 4), log)
        assertTrue(f.isCancelled && pair.first == null && pair.second == null && list.hoverRunnable == null)
        assertEquals(listOf("v", LiveData.NOT_SET), listOf(live.mData, live.mPendingData))
        assertEquals("client.ApiClient disconnecting because it was signed out.", client.disconnectReason)
        val rv = RecyclerView(ctx).apply { mItemAnimator = PendingItemAnimator().apply { pendingRemovals += ItemHolder(View(ctx)) } }
        // A fragment host, a manager with a request, and an animator with a pending removal on a
        // detached view each throw.
        for (t in listOf({ FragmentHost().k(15) }, { TaskRunnable(ApiManager(), ApiRequest()).run() }, { rv.k(19) }))
            assertThrows(RuntimeException::class.java) { t() }
    }

    // In the posting executor, a task that throws does not stop the queue: 1 and 3 still run, and
    // the executor returns to IDLE. In the direct executor the error reaches the caller, and the
    // executor still accepts the next task.
    @Test fun executorDrain() {
        val done = mutableListOf<Int>(); val ex = SequentialExecutor { Handler(getMainLooper()).post(it) }
        ex.execute { done += 1 }; ex.execute { throw RuntimeException() }; ex.execute { done += 3 }
        idle(0); assertEquals(WorkerState.IDLE, ex.state)
        val direct = SequentialExecutor(Runnable::run)
        assertThrows(AssertionError::class.java) { direct.execute { throw AssertionError() } }
        direct.execute { done += 4 }; assertEquals(listOf(1, 3, 4), done)
    }

    @Test fun sheetSoftInputGaps() {
        val rv = RecyclerView(ctx); val v = View(ctx); val edit = EditText(ctx)
        rv.addView(v); rv.addView(edit); attach(rv); idle(0)
        val sheet = BottomSheetBehavior().apply { state = 2; viewDragHelper = DragHelper(v).apply { scroller.startScroll(0, 0, 0, 300, 200) } }
        // From state 2, settling runs the scroller's 300 px over 200 ms and ends in state 3 with
        // the view's top at 300.
        SettlingTracker(sheet, v).settleTo(3); idle(300); assertEquals(3 to 300, sheet.state to v.top)
        // Kind 17 shows the soft keyboard for the edit text.
        edit.k(17); assertTrue(shadowOf(ctx.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        val gaps = StaggeredGridLayoutManager(rv).apply { hasGapsToFix = true }
        // Kind 20 clears the gap flag and requests a new layout.
        gaps.k(20); assertTrue(rv.isLayoutRequested && !gaps.hasGapsToFix)
    }

    // For each s from 0 to 3, the animator first runs for 150*s ms. States 0 and 3 stay as they
    // are and keep a 300 ms duration. States 1 and 2 become 3 with a 500 ms duration and the value
    // at the moment kind 18 ran; for s = 2 that is the value after 300 ms, which then reaches 0
    // within 600 ms.
    @Test fun scrollIndicator() = (0..3).forEach { s ->
        val ind = ScrollIndicator().apply { animationState = s }; val a = ind.animator
        if (s > 0) { a.start(); idle(150L * s) }
        val v = a.animatedValue; ind.k(18); val off = s % 3 == 0
        assertEquals(listOf(if (off) s else 3, if (off) 300L else 500L, v), listOf(ind.animationState, a.duration, a.animatedValue))
        if (!off) { idle(600); assertEquals(0f, a.animatedValue) }
    }

    @Test fun pendingItemAnimations() {
        val rv = RecyclerView(ctx); val anim = PendingItemAnimator(); rv.mItemAnimator = anim
        val v = List(4) { View(ctx).also(rv::addView) }; attach(rv)
        v[0].translationX = 50f; v[2].alpha = 0f; v[3].alpha = 0f
        anim.pendingMoves += MoveEntry(ItemHolder(v[0])); anim.pendingChanges += ChangeEntry(ItemHolder(v[1]), ItemHolder(v[2]))
        anim.pendingAdditions += ItemHolder(v[3]); rv.k(19)
        // After kind 19 all three pending lists are empty, and only the addition is left in a
        // running list.
        assertEquals(listOf(0, 0, 0, 0, 0, 1), with(anim) { listOf(pendingMoves, pendingChanges, pendingAdditions, movesList, changesList, additionsList).map { it.size } })
        // After 500 ms the moved view is back at 0, the old changed view is hidden, and the new
        // and added views are fully shown.
        idle(500); assertEquals(listOf(0f, 0f, 1f, 1f), listOf(v[0].translationX, v[1].alpha, v[2].alpha, v[3].alpha))
    }

    @Test fun autoScroll() {
        val list = DropDownList(ctx).apply { adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, List(100) { "$it" }) }
        attach(list); idle(0)
        // A target velocity of 2 scrolls downward, so within 1 s the first visible position is
        // past 0.
        val s = AutoScroller(list).apply { animating = true; needsReset = true; scroller.targetVelocityY = 2f }
        s.k(28); idle(1000)
        assertTrue(list.firstVisiblePosition > 0)
        // Setting the stop time to the current delta with a 100 ms ramp-down ends the scroll
        // within 200 ms and clears animating.
        s.scroller.run { stopTime = deltaTime; effectiveRampDown = 100 }
        idle(200); assertFalse(s.animating)
    }
}
