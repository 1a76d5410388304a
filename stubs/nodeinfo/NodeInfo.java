// Stand-in for androidx.core AccessibilityNodeInfoCompat.
package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfo {
    public AccessibilityNodeInfo node;

    /**
     * Does nothing, whereas the androidx class sets the item info on the wrapped node.
     */
    public void setCollectionItemInfo(CollectionItemInfo collectionItemInfo) {
    }

    public void addAction(int action) {
    }
}
