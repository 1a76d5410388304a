/*
 * Timer job that acts on the activity it holds. Action 0 finishes it as a
 * BatteryPinkStatusActivity. Any other action dismisses a showing currentDialog of a
 * PinkMainActivity, unless that activity is finishing. The cast follows the action, so a
 * mismatched pair throws ClassCastException when the timer fires.
 */
package app.battery.listener;

import altelix.app.battery.charge.notification.BatteryPinkStatusActivity;
import altelix.app.battery.charge.notification.PinkMainActivity;

import java.util.TimerTask;

public final class FinishActivityTask extends TimerTask {
    public final ThemedActivity owner;
    public final int action;

    public FinishActivityTask(ThemedActivity themedActivity, int action) {
        this.action = action;
        this.owner = themedActivity;
    }


    @Override
    public final void run() {

        switch (this.action) {

            // Event action type 0
            case 0:
                ((BatteryPinkStatusActivity) owner).finish();
                break;

            // Event action type 1
            default: // Case action type 1
                // A null or already hidden dialog is left alone, as is one whose activity is
                // finishing.
                if (!((PinkMainActivity) owner).isFinishing()) {
                    if (((PinkMainActivity) owner)
                            .currentDialog != null &&
                            ((PinkMainActivity)
                                    owner).currentDialog.isShowing()) {
                        ((PinkMainActivity) owner).
                                currentDialog.dismiss();
                    }
                }
                break;

        }

    }

}
