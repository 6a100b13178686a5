package work;

import java.util.ArrayList;

import recycler.ItemHolder;
import recycler.PendingItemAnimator;

/** Starts a batch of additions: each one animates, then the batch leaves the animator's list of batches. */
public final class WorkRunnable implements Runnable {
    public final Object subject;
    public final Object items;

    public WorkRunnable(Object subject, Object items, int kind, boolean unused) {
        this.subject = subject;
        this.items = items;
    }

    @Override
    public void run() {
        PendingItemAnimator animator = (PendingItemAnimator) subject;
        ArrayList batch = (ArrayList) items;
        for (Object holder : batch) {
            animator.animateAdd((ItemHolder) holder);
        }
        batch.clear();
        animator.additionsList.remove(batch);
    }
}
