// Stand-in for androidx.core ListViewAutoScrollHelper.
package autoscroll;

import android.view.View;
import android.widget.ListView;

public class ListAutoScroller {
    public boolean animating, needsReset, needsCancel;
    public RampScroller scroller;
    public View targetView;
    public ListView listView;

    public boolean shouldAnimate() {
        // Always false, unlike AutoScrollHelper, which answers from the scroll direction and
        // whether the target can still scroll.
        return false;
    }
}
