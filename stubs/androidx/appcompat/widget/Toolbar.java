// Stand-in for appcompat Toolbar: its menu view only.
package androidx.appcompat.widget;

/**
 * Not a view here, unlike appcompat's Toolbar, a ViewGroup.
 */
public class Toolbar {
    public ActionMenuView mMenuView;
}
