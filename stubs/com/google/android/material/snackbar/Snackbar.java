// Stands in for material's Snackbar; only its SnackbarLayout (the bar's view) is used.
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.FrameLayout;

public class Snackbar {
    public static final class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }
}
