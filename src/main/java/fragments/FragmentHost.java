package fragments;

/** The host a fragment manager must be attached to. */
public final class FragmentHost {
}
