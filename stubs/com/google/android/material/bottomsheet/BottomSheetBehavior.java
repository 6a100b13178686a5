// Stand-in for Material's BottomSheetBehavior: the drag helper, the state and setStateInternal this app uses.
package com.google.android.material.bottomsheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper viewDragHelper;
    public int state;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
