// Stand-in for appcompat animated state-list drawable: draws nothing.
package callbacks;

import android.graphics.drawable.ColorDrawable;

public class SwitchingDrawable extends ColorDrawable {
    public void animate(boolean start) {
    }
}
