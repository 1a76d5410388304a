// Stand-in for Material Components BottomSheetBehavior: drag helper, state and state setter.
package com.google.android.material.bottomsheet;

import dragging.DragHelper;

public class BottomSheetBehavior {
    public DragHelper viewDragHelper;
    public int state;

    /**
     * Leaves state unchanged, unlike Material Components, which stores it and notifies callbacks.
     */
    public void setStateInternal(int state) {
    }
}
