package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lays out a RecyclerView's children; height is the measured height it lays out into. */
public class LayoutManagerBase {
    public RecyclerView recyclerView;
    public int height;

    public View getChildAt(int index) {
        return recyclerView.getChildAt(index);
    }

    public int getPaddingTop() {
        return recyclerView.getPaddingTop();
    }

    public int getPaddingBottom() {
        return recyclerView.getPaddingBottom();
    }
}
