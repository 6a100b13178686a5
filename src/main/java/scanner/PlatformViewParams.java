/*
 * Carries one platform view creation request in final fields: the view's id and type, its logical
 * position and size, its layout direction, how it is displayed, and its creation arguments.
 */
package scanner;

import java.nio.ByteBuffer;

/** A platform view creation request; position and size are logical pixels. */
public final class PlatformViewParams {
    public final int viewId;
    public final String viewType;
    public final double logicalTop;
    public final double logicalLeft;
    public final double logicalWidth;
    public final double logicalHeight;
    public final int direction;
    /**
     * Chooses hybrid or texture composition, and which fallback applies to texture.
     */
    public final PlatformViewMode displayMode;
    /**
     * The creation arguments as encoded bytes; the constructor keeps this buffer itself, without
     * copying it.
     */
    public final ByteBuffer params;

    public PlatformViewParams(int viewId, String viewType, double logicalTop, double logicalLeft, double logicalWidth, double logicalHeight, int direction, PlatformViewMode displayMode, ByteBuffer params) {
        this.viewId = viewId;
        this.viewType = viewType;
        this.logicalTop = logicalTop;
        this.logicalLeft = logicalLeft;
        this.logicalWidth = logicalWidth;
        this.logicalHeight = logicalHeight;
        this.direction = direction;
        this.displayMode = displayMode;
        this.params = params;
    }
}
