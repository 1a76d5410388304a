// Stand-in for Material Components TextInputLayout and its end layout.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public EndCompoundLayout endLayout;

    public static class EndCompoundLayout {
        public View endIconView;
    }
}
