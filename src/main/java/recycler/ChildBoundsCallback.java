package recycler;

/** The vertical bounds of a list's children. */
public interface ChildBoundsCallback extends layout.BoundsCallback {
}
