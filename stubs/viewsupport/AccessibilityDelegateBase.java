// Stand-in for androidx.core AccessibilityDelegateCompat: the default handling does nothing.
package viewsupport;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import nodeinfo.NodeInfo;

public class AccessibilityDelegateBase {
    public View.AccessibilityDelegate platformDelegate;

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Always false, while AccessibilityDelegateCompat hands the action to the platform's
        // default handling.
        return false;
    }
}
