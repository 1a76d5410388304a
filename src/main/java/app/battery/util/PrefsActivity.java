/*
 * Activity base whose writers store values in the private "PNK_PREF" preferences, which other
 * classes here read by key; apply saves in memory at once and to disk later.
 */
package app.battery.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsActivity extends Activity {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    /**
     * Argument order is value then key, the reverse of putBooleanPref.
     */
    public final void putIntPref(int value, String key) {
        SharedPreferences.Editor editor = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public final void setLanguagePref(String lang) {
        SharedPreferences.Editor editor = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("sLanguage", lang);
        editor.apply();
    }

    public final void putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = this.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
