package scanner;

import callbacks.ResultCallbackAdapter;

/**
 * The engine's platform views, as the platform-views channel (MultiAdapter kind 23) drives them.
 * Set on the channel (KeyboardChannelHandler.delegate) by the engine.
 */
public interface PlatformViewController {
    boolean usesDirectCreation();

    void createDirect(PlatformViewParams params);

    void createHybrid(PlatformViewParams params);

    /** The texture id, or -2 when the view fell back to hybrid composition. */
    long createTextureView(PlatformViewParams params);

    void offset(int viewId, double top, double left);

    /** The new buffer size is reported through onComplete. */
    void resize(PlatformViewSize size, ResultCallbackAdapter onComplete);

    void clearFocus(int viewId);

    void synchronizeToNativeViewHierarchy(boolean synchronize);

    void onTouch(PlatformViewTouch touch);

    void setDirection(int viewId, int direction);

    void dispose(int viewId);
}
