// Stands in for androidx.core ContextCompat.getColor.
package colors;

import android.content.Context;

public class ContextColors {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
