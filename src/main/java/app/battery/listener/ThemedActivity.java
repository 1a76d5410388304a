/*
 * Base activity that applies a dark theme when the "bcc" flag in the private "PNK_PREF"
 * preferences is true, and a light theme otherwise. It also offers a short vibration helper.
 */
package app.battery.listener;

import android.os.Bundle;
import android.os.Vibrator;
import android.content.Context;

import app.battery.util.PrefsActivity;
import altelix.app.battery.charge.notification.R;

public abstract class ThemedActivity extends PrefsActivity implements ActivityRef {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean darkTheme = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getBoolean("bcc", false);
        int theme = R.style.DarkTheme;
        if (!darkTheme) {
            theme = R.style.LightTheme;
        }
        setTheme(theme);
    }

    /**
     * Vibrates for 10 ms through the system Vibrator service, which needs the VIBRATE permission.
     */
    public void vibrateBriefly() {
        ((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10L);
    }
}
