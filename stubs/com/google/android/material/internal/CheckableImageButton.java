// Stand-in for Material Components CheckableImageButton.
package com.google.android.material.internal;

public class CheckableImageButton {
    public boolean checkable;

    public boolean isChecked() {
        // Always false, unlike Material Components' checked state.
        return false;
    }
}
