// Stand-in for Material Components MaterialShapeDrawable state: stroke only.
package shape;

import android.content.res.ColorStateList;

public class ShapeDrawableState {
    public float strokeWidth;
    public ColorStateList strokeColor;
}
