package jobs;

import java.util.ArrayList;

import recycler.ChangeEntry;
import recycler.PendingItemAnimator;

/** Starts a batch of changes: each one animates, then the batch leaves the animator's list of batches. */
public final class JobRunnable implements Runnable {
    public final Object owner;
    public final Object items;

    public JobRunnable(Object owner, Object items, int kind, boolean unused) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        PendingItemAnimator animator = (PendingItemAnimator) owner;
        ArrayList batch = (ArrayList) items;
        for (Object change : batch) {
            animator.animateChange((ChangeEntry) change);
        }
        batch.clear();
        animator.changesList.remove(batch);
    }
}
