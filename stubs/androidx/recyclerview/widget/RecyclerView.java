// Stand-in for androidx RecyclerView: a view group with the item animator field and the static view-holder lookup this app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import recycler.AnimatorBase;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;

public class RecyclerView extends FrameLayout {
    public AnimatorBase mItemAnimator;

    public RecyclerView(Context context) {
        super(context);
    }

    /** The holder of a child view, kept in its layout params; null for a view that is not an item. */
    public static ItemHolder r(View child) {
        return child.getLayoutParams() instanceof ItemLayoutParams ? ((ItemLayoutParams) child.getLayoutParams()).holder : null;
    }
}
