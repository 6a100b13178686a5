package drag;

import android.view.View;
import android.widget.OverScroller;

/** Moves a captured view along its scroller's path while it settles. */
public class DragHelper {
    public final View capturedView;
    public final OverScroller scroller;

    public DragHelper(View capturedView) {
        this.capturedView = capturedView;
        this.scroller = new OverScroller(capturedView.getContext());
    }

    /** Moves the view to the scroller's current position; true while the scroll has not reached its end. */
    public boolean continueSettling() {
        if (!scroller.computeScrollOffset()) {
            return false;
        }
        capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
        capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
        return !scroller.isFinished();
    }
}
