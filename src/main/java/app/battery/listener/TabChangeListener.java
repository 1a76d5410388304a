/*
 * Forwards tab switches to the log activity, asking it to load the log for "tab1" or "tab2"; any
 * other tab id is ignored.
 */
package app.battery.listener;

import android.widget.TabHost;

import altelix.app.battery.charge.notification.ChargePinkLogActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener {

    public final ChargePinkLogActivity activity;

    public TabChangeListener(ChargePinkLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        if ("tab1".equals(tabId) || "tab2".equals(tabId)) {
            activity.loadLog(tabId);
        }
    }
}
