package widget;

/** Presents a menu's overflow items. */
public interface OverflowPresenter {
    boolean showOverflow();
}
