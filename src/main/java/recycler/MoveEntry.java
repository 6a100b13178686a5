package recycler;

/** A pending move: the holder's view is offset by translation and slides back to its place. */
public final class MoveEntry {
    public final ItemHolder holder;

    public MoveEntry(ItemHolder holder) {
        this.holder = holder;
    }
}
