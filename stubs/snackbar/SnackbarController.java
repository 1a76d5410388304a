// Stands in for material's BaseTransientBottomBar: a bar view shown at the bottom of a parent view.
package snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SnackbarController {
    public final View view;
    private final ViewGroup parent;

    protected SnackbarController(ViewGroup parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    /**
     * Shows the bar at once with no timeout, unlike material, which queues bars and hides each one
     * after its duration.
     */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void dismiss(int event) {
        parent.removeView(view);
    }
}
