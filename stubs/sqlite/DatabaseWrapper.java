// Stand-in for Room FrameworkSQLiteDatabase.
package sqlite;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {
    public SQLiteDatabase sqliteDatabase;

    /**
     * Does nothing, so unlike FrameworkSQLiteDatabase no transaction is opened on sqliteDatabase.
     */
    public void beginTransaction() {
    }

    public void setTransactionSuccessful() {
    }

    public void endTransaction() {
    }
}
