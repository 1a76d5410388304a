// Stand-in for androidx.core DrawableCompat: tint calls do nothing.
package drawabletint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableTint {
    /**
     * ColorStateList and color tints are dropped here, whereas DrawableCompat hands them to the
     * drawable's own tint methods.
     */
    public static void setTintList(Drawable drawable, ColorStateList tint) {
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
    }

    public static void setTint(Drawable drawable, int tint) {
    }
}
