/*
 * Closes the power-off screen on a click by silencing the ringer and then finishing the activity.
 * Action 0 does this for any clicked view. Any other action requires the view to be btnClosePo, so
 * a listener attached to a different view does nothing.
 */
package app.battery.listener;

import android.view.View;

import altelix.app.battery.charge.notification.PinkPowerOffActivity;
import altelix.app.battery.charge.notification.R;

public final class PowerOffClickListener implements View.OnClickListener {
    public final PinkPowerOffActivity activity;
    public final int action;

    public PowerOffClickListener(PinkPowerOffActivity pinkPowerOffActivity, int action) {
        this.action = action;
        this.activity = pinkPowerOffActivity;
    }


    @Override
    public final void onClick(View view) {

        switch (this.action) {

            // Event action type 0
            case 0:
                activity.silenceRinger();
                activity.finish();
                break;

            // Event action type 1
            default: // Case action type 1
                if (view.getId() == R.id.btnClosePo) {
                    activity.silenceRinger();
                    activity.finish();
                }
                break;

        }

    }

}
