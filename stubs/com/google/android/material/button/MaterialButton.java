// Stand-in for Material Components MaterialButton: the members MaterialButtonHelper calls.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context) {
        super(context);
    }

    public boolean isChecked() {
        // Always false; Material Components returns the button's checked state.
        return false;
    }

    public void setInternalBackground(Drawable background) {
    }
}
