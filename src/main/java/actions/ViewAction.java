package actions;

import android.view.View;

/** An action performed on a view; false when it did not run. */
public interface ViewAction {
    boolean perform(View view);
}
