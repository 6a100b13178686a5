/*
 * Holds a fragment's delayed-runnable holder, plus one shared sentinel object.
 */
package fragments;

import app.tasks.DelayedRunnableHolder;

public final class FragmentRecord {
    public static final Object UNSET = new Object();

    public DelayedRunnableHolder holder;
}
