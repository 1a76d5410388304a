/*
 * Runs on a scheduled broadcast and starts AlwaysTopTouchService only when today's entry in the
 * boolean array carried under the "weekday" extra is true.
 */
package altelix.app.battery.charge.notification.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        boolean[] dayOfWeek = intent.getBooleanArrayExtra("weekday");
        Calendar date = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array needs at least
        // eight entries and index 0 is never read; on a Monday this reads dayOfWeek[2].
        if(dayOfWeek[date.get(Calendar.DAY_OF_WEEK)]) {
            try {
                context.startService(new Intent(context, AlwaysTopTouchService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
