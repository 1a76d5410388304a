// Stand-in for androidx.customview ViewDragHelper.
package dragging;

public class DragHelper {
    public void setDragState(int state) {
    }

    public boolean continueSettling() {
        // Always false, while ViewDragHelper returns true as long as the view is still settling.
        return false;
    }
}
