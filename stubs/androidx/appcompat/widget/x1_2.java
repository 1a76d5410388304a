// Stand-in for appcompat widget internal x1_2.
package androidx.appcompat.widget;

public class x1_2 {
    public Object u;

    public void drawableStateChanged() {
    }
}
