// Stand-in for Material Components MaterialButtonToggleGroup.
package com.google.android.material.button;

import android.content.Context;
import android.widget.LinearLayout;

public class MaterialButtonToggleGroup extends LinearLayout {
    public MaterialButtonToggleGroup(Context context) {
        super(context);
    }

    public boolean isChildVisible(int index) {
        // Always false, whereas Material Components reports whether the child is not GONE.
        return false;
    }
}
