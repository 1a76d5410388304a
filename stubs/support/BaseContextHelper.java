// Stands in for a MultiDex.install-like attach hook; nothing to do on API 21 and up.
package support;

import android.content.Context;

public class BaseContextHelper {
    public static void attach(Context context) {
    }
}
