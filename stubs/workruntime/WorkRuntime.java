// Stand-in for WorkManager WorkManagerImpl, with its database and work-spec DAO.
package workruntime;

import android.content.Context;

import workspec.WorkSpecEntry;

public class WorkRuntime {
    public Database workDatabase;

    public static WorkRuntime getInstance(Context context) {
        // Returns null, where WorkManagerImpl returns the initialized instance.
        return null;
    }

    public static class Database {
        public SpecDao specDao() {
            return null;
        }
    }

    public static class SpecDao {
        public WorkSpecEntry getSpec(String id) {
            return null;
        }
    }
}
