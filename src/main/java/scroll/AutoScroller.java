package scroll;

import android.widget.ListView;

import widget.DropDownList;

/** Scrolls a drop-down list by itself while the scroller's target velocity points somewhere it can go. */
public final class AutoScroller {
    public final DropDownList target;
    public final ListView listView;
    public final ScrollAnimator scroller = new ScrollAnimator();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(DropDownList target) {
        this.target = target;
        this.listView = target;
    }

    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocityY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
