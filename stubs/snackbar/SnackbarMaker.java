// Stands in for material's Snackbar: make() puts an empty SnackbarLayout on the window's content view.
package snackbar;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarMaker extends SnackbarController {
    private SnackbarMaker(ViewGroup parent) {
        super(parent, new Snackbar.SnackbarLayout(parent.getContext()));
    }

    public static SnackbarMaker make(View anchor) {
        // Always uses the content view, while Snackbar.make prefers the nearest CoordinatorLayout
        // above the anchor.
        return new SnackbarMaker((ViewGroup) anchor.getRootView().findViewById(android.R.id.content));
    }

    public void dispatchDismiss(int event) {
        dismiss(event);
    }
}
