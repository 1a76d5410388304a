/*
 * Confirmation dialog for wiping the charge log on ChargePinkLogActivity. Mode 0 closes the dialog
 * from its cancel button. Any other mode acts on the confirm button: it closes the dialog, deletes
 * every row of TB_CHARGE_HISTORY in batteryChargeLog.db under the app's files directory, and
 * restarts the log screen.
 */
package app.battery.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import altelix.app.battery.charge.notification.ChargePinkLogActivity;
import altelix.app.battery.charge.notification.R;

import util.AppUtils;

public final class LogClearClickListener implements View.OnClickListener {
    public final int mode;
    public final ChargePinkLogActivity activity;
    public final Dialog dialog;
    public LogClearClickListener(ChargePinkLogActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        final ChargePinkLogActivity act = this.activity;
        final Dialog dlg = this.dialog;
        switch (mode) {
            case 0 -> {
                final int id = v.getId();
                if (id == R.id.buttonCancel && !act.isFinishing()) {
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
            }
            default -> {
                if (v.getId() == R.id.buttonConfirm) {
                    if (!act.isFinishing()) {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();
                        }
                    }
                    // Failures to open the database and any other exception are ignored without a
                    // message, so the user sees the same restart either way.
                    try {
                        // The path is absolute inside getFilesDir(), and openOrCreate makes the
                        // file if it does not exist yet.
                        final SQLiteDatabase database = act.openOrCreateDatabase(act.getFilesDir().getPath() + "/batteryChargeLog.db", Context.MODE_PRIVATE, null);
                        if (database != null) {
                            // Table setup from AppUtils runs on the same handle before the DELETE.
                            AppUtils.createTables(database);
                            database.execSQL("DELETE FROM TB_CHARGE_HISTORY");
                            database.close();
                        }
                    } catch (SQLiteCantOpenDatabaseException e) {
                    } catch (Exception e) {
                    } finally {
                        // the log screen is always restarted, whether or not the delete worked
                        act.finish();
                        // finish() comes before startActivity, so the current instance is replaced
                        // by a fresh one.
                        act.startActivity(new Intent(act, ChargePinkLogActivity.class));
                    }
                }
            }
        }
    }
}
