package layout;

import android.view.View;

/** Where a parent's usable area and its children start and end along one axis. */
public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View child);

    int getChildEnd(View child);
}
