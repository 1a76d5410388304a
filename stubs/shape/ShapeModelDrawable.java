// Stand-in for Material Components MaterialShapeDrawable: draws nothing.
package shape;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public class ShapeModelDrawable extends ColorDrawable implements ShapeModelHolder {
    public ShapeDrawableState state;

    public ShapeModelDrawable(ShapeModel shapeModel) {
    }

    public void initFromContext(Context context) {
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // Always false, where MaterialShapeDrawable returns true when a state change alters its
        // paint colors or tint filter.
        return false;
    }

    @Override
    public void setShapeAppearanceModel(ShapeModel shapeModel) {
    }

    public void setElevation(float elevation) {
    }
}
