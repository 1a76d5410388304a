// Stand-in for Material Components RippleUtils.
package ripple;

import android.content.res.ColorStateList;

public class RippleColors {
    public static ColorStateList sanitize(ColorStateList rippleColor) {
        // Returns null, whereas RippleUtils always returns a color list, using a transparent one
        // when the input is null.
        return null;
    }
}
