/*
 * Defines a default mode constant of zero, assigned once when the class loads.
 */
package app.battery.util;

import android.os.Environment;

import util.AppUtils;

public abstract class AppConstants {
    public static final int defaultMode;

    static {
        defaultMode = 0;
        Environment.getExternalStorageDirectory().getAbsolutePath();
        AppUtils.getCurrentDate("yyyyMMdd");
    }
}
