// Stand-in for androidx.core ViewCompat: the view map only.
package viewsupport;

import java.util.WeakHashMap;

public class ViewSupport {
    public static WeakHashMap viewMap;
}
