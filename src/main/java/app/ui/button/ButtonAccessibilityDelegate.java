/*
 * Accessibility delegate shared by several widgets, with kind choosing how target's state is
 * reported. Kind 0 places a button among the visible buttons of its toggle group, and kinds 1 and
 * 2 report checkable state. Every other kind marks the node dismissable, and
 * performAccessibilityAction handles that dismiss only for kind 3 by dismissing a snackbar. Each
 * node-info branch lets the platform delegate fill in the defaults first, then overrides them.
 */
package app.ui.button;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import nodeinfo.CollectionItemInfo;
import nodeinfo.NodeInfo;

import snackbar.SnackbarController;
import snackbar.SnackbarMaker;

import viewsupport.AccessibilityDelegateBase;

public final class ButtonAccessibilityDelegate extends AccessibilityDelegateBase {

    public final Object target;
    /**
     * Must match target's type: 0 toggle group, 1 checkable image button, 2 navigation menu item,
     * 3 snackbar controller; a mismatch throws ClassCastException at the cast.
     */
    public final int kind;

    public ButtonAccessibilityDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
        AccessibilityNodeInfo nativeNode = info.node;
        View.AccessibilityDelegate delegate = platformDelegate;
        switch (kind) {

            case 2:
                delegate.onInitializeAccessibilityNodeInfo(host, nativeNode);
                nativeNode.setCheckable(((NavigationMenuItemView) target).checkable);
                break;

            case 0:
                delegate.onInitializeAccessibilityNodeInfo(host, nativeNode);

                MaterialButtonToggleGroup mbg = (MaterialButtonToggleGroup) target;

                // position among the visible buttons of the group, -1 if not found
                int index = -1;
                if (host instanceof MaterialButton) {
                    int visibleIndex = 0;
                    for (int i = 0; i < mbg.getChildCount(); i++) {
                        final View child = mbg.getChildAt(i);
                        if (child == host) {
                            index = visibleIndex;
                            break;
                        }
                        if (child instanceof MaterialButton && mbg.isChildVisible(i)) {
                            visibleIndex++;
                        }
                    }
                }

                // The checked flag is read from the host button, not from the group.
                info.setCollectionItemInfo(
                        CollectionItemInfo.obtain(0, 1, index, ((MaterialButton) host).isChecked(), 1));
                break;
            case 1:
                delegate.onInitializeAccessibilityNodeInfo(host, nativeNode);
                CheckableImageButton checkableImageButton = (CheckableImageButton) target;
                nativeNode.setCheckable(checkableImageButton.checkable);
                nativeNode.setChecked(((CheckableImageButton) target).isChecked());
                break;
            // Every kind other than 0, 1 and 2, including 3, lands here.
            default:
                delegate.onInitializeAccessibilityNodeInfo(host, nativeNode);
                // AccessibilityNodeInfo.ACTION_DISMISS
                info.addAction(1048576);
                nativeNode.setDismissable(true);
                break;
        }
    }

    /**
     * Only kind 1 copies the checked state into events; other kinds keep the base behavior.
     */
    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 1:
                super.onPopulateAccessibilityEvent(host, event);
                event.setChecked(((CheckableImageButton) target).isChecked());
                break;

            default:
                super.onPopulateAccessibilityEvent(host, event);
                break;
        }
    }
    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (kind) {
            case 3:
                SnackbarController snackbar = (SnackbarController) target;
                // AccessibilityNodeInfo.ACTION_DISMISS
                boolean success = action == 1048576;
                // Only the dismiss action is consumed, passing 3 to dispatchDismiss and reporting
                // success; other actions go to the base class.
                if (success) {
                    ((SnackbarMaker) snackbar).dispatchDismiss(3);
                } else {
                    success = super.performAccessibilityAction(host, action, args);
                }

                return success;
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }
}
