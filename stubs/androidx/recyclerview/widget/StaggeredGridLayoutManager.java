// Stand-in for androidx StaggeredGridLayoutManager: only checkForGaps, which lays the list out again when spans were left uneven.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
    public final RecyclerView recyclerView;
    public boolean hasGapsToFix;

    public StaggeredGridLayoutManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public boolean checkForGaps() {
        if (!hasGapsToFix) {
            return false;
        }
        hasGapsToFix = false;
        recyclerView.requestLayout();
        return true;
    }
}
