// Stand-in for Material Components MaterialColors.
package theme;

import android.view.View;

public class ThemeColors {
    public static int getColor(View view, int attr) {
        // Always 0, where MaterialColors resolves the theme attribute and throws if the theme does
        // not define it.
        return 0;
    }
}
