// Stand-in for the Flutter engine's AccessibilityBridge: only the members this app calls; events go to the root view's parent.
package io.flutter.view;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

public class q_2 {
    public final View a;

    public q_2(View rootAccessibilityView) {
        a = rootAccessibilityView;
    }

    public AccessibilityEvent e(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualViewId);
        return event;
    }

    public void i(AccessibilityEvent event) {
        ViewParent parent = a.getParent();
        if (parent != null) {
            parent.requestSendAccessibilityEvent(a, event);
        }
    }

    public void h(int virtualViewId, int eventType) {
        i(e(virtualViewId, eventType));
    }
}
