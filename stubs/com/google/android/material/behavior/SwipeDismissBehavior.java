// Stand-in for Material's SwipeDismissBehavior: the swipe direction and the check whether a view may be swiped away.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    /** Swipe direction: 0 start to end, 1 end to start, 2 either way. */
    public int c_2 = 2;

    /** Whether the view may be dismissed; every view may unless a subclass says otherwise. */
    public boolean r(View view) {
        return true;
    }
}
