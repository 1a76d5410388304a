/*
 * Stores one setting off the main thread through AsyncTask, converting the single string argument
 * according to the key before a synchronous commit.
 */
package app.music.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Writes values[0] to PNK_PREF under key, in the type the key's readers use: "1"/"0" become
 * booleans, the low-battery keys ints, and the dates and start rate stay strings.
 */
public final class PrefWriteTask extends AsyncTask<String, Void, Void> {
    public final Context context;
    public final String key;

    public PrefWriteTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public final Void doInBackground(String... values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        switch (key) {
            case "nIsAlarm", "isc", "bfcm", "nHeadSetPlug" -> editor.putBoolean(key, "1".equals(values[0]));
            case "fullStartDt", "logStartDt", "logStartRate" -> editor.putString(key, values[0]);
            // nTCust and nTtsModeInt1 to nTtsModeInt8
            default -> editor.putInt(key, Integer.parseInt(values[0]));
        }
        // commit writes synchronously, so the value is stored by the time the task finishes.
        editor.commit();
        return null;
    }
}
