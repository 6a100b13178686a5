package recycler;

import android.view.View;

/** Holds one item's view. */
public final class ItemHolder {
    public final View itemView;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
