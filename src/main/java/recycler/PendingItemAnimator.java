package recycler;

import java.util.ArrayList;

/**
 * Collects item animations until they are run: pending removals, moves, changes and additions, and
 * the batches of each kind that have been taken out of pending but not started yet.
 */
public final class PendingItemAnimator extends AnimatorBase {
    public final ArrayList<ItemHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<MoveEntry> pendingMoves = new ArrayList<>();
    public final ArrayList<ChangeEntry> pendingChanges = new ArrayList<>();
    public final ArrayList<ItemHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<ArrayList<MoveEntry>> movesList = new ArrayList<>();
    public final ArrayList<ArrayList<ChangeEntry>> changesList = new ArrayList<>();
    public final ArrayList<ArrayList<ItemHolder>> additionsList = new ArrayList<>();
    public long moveDuration = 250;
    public long changeDuration = 250;
    public long addDuration = 120;

    public void animateMove(MoveEntry move) {
        move.holder.itemView.animate().translationX(0f).translationY(0f).setDuration(moveDuration).start();
    }

    public void animateChange(ChangeEntry change) {
        change.oldHolder.itemView.animate().alpha(0f).setDuration(changeDuration).start();
        change.newHolder.itemView.animate().alpha(1f).setDuration(changeDuration).start();
    }

    public void animateAdd(ItemHolder holder) {
        holder.itemView.animate().alpha(1f).setDuration(addDuration).start();
    }
}
