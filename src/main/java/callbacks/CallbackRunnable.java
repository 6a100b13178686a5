package callbacks;

import java.util.ArrayList;

import recycler.MoveEntry;
import recycler.PendingItemAnimator;

/** Starts a batch of moves: each one animates, then the batch leaves the animator's list of batches. */
public final class CallbackRunnable implements Runnable {
    public final Object owner;
    public final Object items;

    public CallbackRunnable(Object owner, Object items, int kind, boolean unused) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        PendingItemAnimator animator = (PendingItemAnimator) owner;
        ArrayList batch = (ArrayList) items;
        for (Object move : batch) {
            animator.animateMove((MoveEntry) move);
        }
        batch.clear();
        animator.movesList.remove(batch);
    }
}
