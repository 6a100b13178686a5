package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Layout params of a list item: its margins, the insets its decorations add, and its holder. */
public final class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();
    public ItemHolder holder;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
