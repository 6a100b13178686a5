package recycler;

/** A pending change: the old holder's view fades out while the new one fades in. */
public final class ChangeEntry {
    public final ItemHolder oldHolder;
    public final ItemHolder newHolder;

    public ChangeEntry(ItemHolder oldHolder, ItemHolder newHolder) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
    }
}
