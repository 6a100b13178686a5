// Stand-in for the Flutter engine's PlatformViewsController2 channel handler: only the calls this app makes, on the views it keeps.
package io.flutter.plugin.platform;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import scanner.TouchData;

public class n_2 {
    public final q_2 Y;

    public n_2(q_2 controller) {
        Y = controller;
    }

    private View view(int viewId) {
        g platformView = Y.h0.get(viewId);
        if (platformView == null) {
            throw new IllegalStateException("Unknown platform view with id: " + viewId);
        }
        return platformView.getView();
    }

    public void i(int viewId) {
        view(viewId).clearFocus();
    }

    // The touch goes to the view as a MotionEvent at the first pointer's x and y.
    public void o(TouchData touch) {
        List coords = (List) ((List) touch.rawPointerCoords).get(0);
        MotionEvent event = MotionEvent.obtain(touch.downTime.longValue(), touch.eventTime.longValue(), touch.action, ((Number) coords.get(7)).floatValue(), ((Number) coords.get(8)).floatValue(), touch.metaState);
        view(touch.viewId).dispatchTouchEvent(event);
        event.recycle();
    }

    public void d(int viewId, int direction) {
        view(viewId).setLayoutDirection(direction);
    }

    public void n(int viewId) {
        view(viewId);
        Y.h0.remove(viewId);
    }
}
