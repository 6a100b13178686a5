/*
 * Holds one platform view resize request: the view's id and its new logical width and height.
 */
package scanner;

/** A platform view resize request in logical pixels. */
public final class PlatformViewSize {
    public final int viewId;
    public final double newLogicalWidth;
    public final double newLogicalHeight;

    public PlatformViewSize(int viewId, double newLogicalWidth, double newLogicalHeight) {
        this.viewId = viewId;
        this.newLogicalWidth = newLogicalWidth;
        this.newLogicalHeight = newLogicalHeight;
    }
}
