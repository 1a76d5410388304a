// Stands in for a MultiDex.install-like attach hook under another name: attach() = base.BaseContextHelper.apply().
package support;

import android.content.Context;

public class BaseContextHelper extends base.BaseContextHelper {
    public static void attach(Context context) {
        apply(context);
    }
}
