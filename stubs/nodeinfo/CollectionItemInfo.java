// Stand-in for androidx.core AccessibilityNodeInfoCompat.CollectionItemInfoCompat.
package nodeinfo;

public class CollectionItemInfo {
    public static CollectionItemInfo obtain(int rowIndex, int rowSpan, int columnIndex, boolean selected, int columnSpan) {
        // Returns null, where the androidx method returns a new item info wrapper.
        return null;
    }
}
