// Stand-in for appcompat DropDownListView: its hover runnable and state refresh.
package androidx.appcompat.widget;

public class DropDownListView {
    public Object mResolveHoverRunnable;

    public void drawableStateChanged() {
    }
}
