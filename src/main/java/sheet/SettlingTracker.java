package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.tasks.TaskRunnable;

/** Steps a bottom sheet towards targetState, one animation frame at a time, posting at most one step at once. */
public final class SettlingTracker {
    public final BottomSheetBehavior behavior;
    public final View view;
    public boolean settlingPosted;
    public int targetState;
    private final TaskRunnable step = new TaskRunnable(this, 16);

    public SettlingTracker(BottomSheetBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void settleTo(int state) {
        targetState = state;
        if (!settlingPosted) {
            view.postOnAnimation(step);
            settlingPosted = true;
        }
    }
}
