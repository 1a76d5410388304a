/*
 * Lists charging history from a SQLite database in two tabs. onCreate opens the database in the
 * files directory, creates its tables, fills the first tab's list and builds the TabHost.
 * TabChangeListener then handles tab switches. A banner ad is set up through MobileAds and a
 * posted SwitchRunnable. A confirmation dialog wires its two buttons to LogClearClickListener.
 * onDestroy closes the last cursor and the database.
 */
package altelix.app.battery.charge.notification;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import util.AppUtils;

import app.battery.listener.LogClearClickListener;
import app.battery.listener.NoOpInitListener;
import app.battery.listener.TabChangeListener;
import app.battery.listener.ThemedActivity;
import callbacks.SwitchRunnable;

public class ChargePinkLogActivity extends ThemedActivity {
    public static final int defaultTab = 0;
    public AdView adView;
    public FrameLayout adContainer;
    public ListView oHistoryListView;
    public TabHost oTabHost;
    public ListView oHistoryListView2;
    public SQLiteDatabase oBatteryLogDB = null;
    /**
     * Holds only the latest query. Each loadLog replaces it, and earlier cursors stay registered
     * through startManagingCursor.
     */
    public Cursor oChargeCursor = null;
    public SimpleCursorAdapter oChargeAdapter = null;

    /**
     * tabTag selects the query and the target list: "tab1" uses the first list, "tab2" the second,
     * and any other tag is queried but shown nowhere. A null or empty result returns early,
     * leaving the list's previous adapter in place.
     */
    public final void loadLog(String tabTag) {
        if (isFinishing()) {
            return;
        }
        try {
            this.oChargeCursor = AppUtils.queryChargeLog(this.oBatteryLogDB, tabTag);
            if (this.oChargeCursor == null || this.oChargeCursor.getCount() <= 0) {
                return;
            }
            startManagingCursor(this.oChargeCursor);
            // Columns map to views in order: the first column goes to logTextView1, and so on.
            String[] fromColumns = {"_charge_time", "_end_date", "_note_column1", "_note_column2"};
            int[] toViews = {R.id.logTextView1, R.id.logTextView2, R.id.logTextView3, R.id.logTextView4};
            this.oChargeAdapter = new SimpleCursorAdapter(this, R.layout.pink_charge_log_item, this.oChargeCursor, fromColumns, toViews);
            if ("tab1".equals(tabTag)) {
                this.oHistoryListView.setAdapter(this.oChargeAdapter);
                this.oChargeAdapter.notifyDataSetChanged();
            } else if (!"tab2".equals(tabTag)) {
            } else {
                this.oHistoryListView2.setAdapter(this.oChargeAdapter);
                this.oChargeAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pink_history_log);
        try {
            this.oTabHost = findViewById(R.id.tabHost);
            this.oHistoryListView = findViewById(R.id.cLoglist);
            this.oHistoryListView2 = findViewById(R.id.cLoglist2);
            try {
                if (!isFinishing()) {
                    MobileAds.initialize(getApplicationContext(), new NoOpInitListener(1));
                    this.adContainer = findViewById(R.id.ad_view_container);
                    // Posted so it runs on the UI thread after onCreate returns.
                    this.adContainer.post(new SwitchRunnable(this, 17));
                }
            } catch (Exception ignored) {
            }
            // The database lives in the app's files directory. createTables runs before the first
            // query.
            this.oBatteryLogDB = openOrCreateDatabase(getFilesDir().getPath() + "/batteryChargeLog.db", MODE_PRIVATE, null);
            // Tables must exist before loadLog queries them.
            AppUtils.createTables(this.oBatteryLogDB);
            // Called before tabHost.setup because it only sets a list adapter and needs no tabs.
            loadLog("tab1");
            this.oTabHost.setup();
            TabHost.TabSpec newTabSpec = this.oTabHost.newTabSpec("tab1");
            newTabSpec.setContent(R.id.cLoglist);
            newTabSpec.setIndicator(getResources().getString(R.string.content_txt_80));
            this.oTabHost.addTab(newTabSpec);
            TabHost.TabSpec newTabSpec2 = this.oTabHost.newTabSpec("tab2");
            newTabSpec2.setContent(R.id.cLoglist2);
            newTabSpec2.setIndicator(getResources().getString(R.string.content_txt_81));
            this.oTabHost.addTab(newTabSpec2);
            this.oTabHost.getTabWidget().setStripEnabled(false);
            this.oTabHost.getTabWidget().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            this.oTabHost.setCurrentTab(0);
            // Title colours are set only after both tabs are added, since the title views exist
            // only then.
            for (int i = 0; i < this.oTabHost.getTabWidget().getChildCount(); i++) {
                ((TextView) this.oTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.colorxml_color_41));
            }
            // Registered last so setCurrentTab(0) above does not trigger it.
            this.oTabHost.setOnTabChangedListener(new TabChangeListener(this));
        } catch (Exception ignored) {
        }
    }

    public void onDeleteAllHistory(View view) {
        try {
            if (isFinishing()) {
                return;
            }
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_question);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((TextView) dialog.findViewById(R.id.txtContent)).setText(getResources().getString(R.string.cont_25));
            // Both buttons share one listener class. The last argument, 0 for cancel and 1 for
            // confirm, selects its action, and the dialog is passed so it can be dismissed.
            dialog.findViewById(R.id.buttonCancel).setOnClickListener(new LogClearClickListener(this, dialog, 0));
            dialog.findViewById(R.id.buttonConfirm).setOnClickListener(new LogClearClickListener(this, dialog, 1));
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public void onBtnBackClicked(View view) {
        finish();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.oChargeCursor != null && !this.oChargeCursor.isClosed()) {
            // stopManagingCursor comes before close so the activity does not handle this cursor
            // again.
            stopManagingCursor(this.oChargeCursor);
            this.oChargeCursor.close();
        }
        if (this.oBatteryLogDB != null) {
            this.oBatteryLogDB.close();
        }
    }
}
