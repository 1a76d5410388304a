/*
 * Stateless helpers: vibration timing arrays, a null-or-empty check, date formatting and the SQL
 * for the single charge-history table. The insert methods write log rows, and queryChargeLog reads
 * them back newest first, selecting rows by _type.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers: string checks, the current date, the alarm vibration patterns and the charge
 * log table.
 */
public class AppUtils {
    // Vibration patterns by nVibrateVal: 0, 1, 2 and 4 (3 is a single 7000 ms buzz in the callers).
    public static final long[] LONG_VIBRATION = {0, 1000, 500};
    /**
     * These follow Vibrator's pattern format of wait, on, off, on and so on in ms, so {0, 300,
     * 300} buzzes 300 ms at once and then pauses 300 ms.
     */
    public static final long[] SHORT_VIBRATION = {0, 300, 300};

    public static long[] getPatternVibration() {
        // Returns a fresh array on each call, so a caller may change it.
        return new long[]{0, 200, 100, 200, 100, 600, 400};
    }

    public static long[] getCustomVibration() {
        return new long[]{0, 100, 50, 100, 50, 100, 50, 100, 800};
    }

    // The battery health caution alert.
    public static long[] getVibrationPattern() {
        return new long[]{0, 500, 200, 500, 1000};
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getCurrentDate(String pattern) {
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * TB_CHARGE_HISTORY holds charge rows (_type CHARGE, log tab1) and caution rows (_type
     * CAUTION, log tab2).
     */
    public static void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on an existing database without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_CHARGE_HISTORY(_id INTEGER PRIMARY KEY AUTOINCREMENT, _type TEXT, "
                + "_charge_time TEXT, _end_date TEXT, _note_column1 TEXT, _note_column2 TEXT)");
    }

    // The schema has a single version, so there is nothing to migrate.
    public static void updateTables(SQLiteDatabase db) {
    }

    public static Cursor queryChargeLog(SQLiteDatabase db, String tab) {
        // Any tab other than "tab1", null included, selects CAUTION rows; _id DESC puts the newest
        // first because AUTOINCREMENT ids only grow.
        return db.query("TB_CHARGE_HISTORY", new String[]{"_id", "_charge_time", "_end_date", "_note_column1", "_note_column2"},
                "_type = ?", new String[]{"tab1".equals(tab) ? "CHARGE" : "CAUTION"}, null, null, "_id DESC");
    }

    /**
     * A charge row: the plug-in time and level that BatteryStatusReceiver stored, the unplug time
     * and level, and the status (FU full, NO not full).
     */
    public static void insertNonPlugLog(SQLiteDatabase db, Context context, String endRatio, String status) {
        SharedPreferences prefs = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
        ContentValues values = new ContentValues();
        values.put("_type", "CHARGE");
        values.put("_charge_time", prefs.getString("logStartDt", ""));
        values.put("_end_date", getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        // For example, logStartRate "40" and endRatio "95" give "40% → 95%".
        values.put("_note_column1", prefs.getString("logStartRate", "") + "% → " + endRatio + "%");
        values.put("_note_column2", status);
        db.insert("TB_CHARGE_HISTORY", null, values);
    }

    // A caution row: the time, the health text and its code (OH, OV or CO).
    public static void insertCautionLog(SQLiteDatabase db, Context context, String text, String kind, String code) {
        ContentValues values = new ContentValues();
        values.put("_type", "CAUTION");
        // Caution rows keep their time in _charge_time and leave _end_date unset.
        values.put("_charge_time", getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        values.put("_note_column1", text);
        values.put("_note_column2", code);
        db.insert("TB_CHARGE_HISTORY", null, values);
    }
}
