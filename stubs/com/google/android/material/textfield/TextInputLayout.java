// Stand-in for Material Components TextInputLayout and its end layout.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public EndLayout l;

    public static class EndLayout {
        public View p;
    }
}
