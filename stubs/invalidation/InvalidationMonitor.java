// Stand-in for Room InvalidationTracker, with its database, open helper and cleanup statement.
package invalidation;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class InvalidationMonitor {
    public Database database;
    public Statement cleanupStatement;
    public AtomicBoolean pendingRefresh;
    public Iterable observers;

    public boolean ensureInitialized() {
        // Always false, so callers see the tracker as not ready, while Room returns true once the
        // database is open and the tracker is set up.
        return false;
    }

    public static class Database {
        public ReentrantReadWriteLock closeLock;
        public OpenHelper openHelper;
        public boolean writeAheadLogging;

        public Cursor query(SimpleSQLiteQuery query) {
            return null;
        }
    }

    public static class OpenHelper {
        public Object getWritableDatabase() {
            return null;
        }
    }

    public static class Statement {
        public void executeUpdate() {
        }
    }
}
