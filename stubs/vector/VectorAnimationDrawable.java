// Stand-in for androidx.vectordrawable AnimatedVectorDrawableCompat: draws nothing.
package vector;

import android.graphics.drawable.ColorDrawable;

public class VectorAnimationDrawable extends ColorDrawable {
}
