// Stand-in for WorkManager WorkConstraintsTracker.
package constraints;

import android.content.Context;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.List;
import java.util.concurrent.Executor;

public class ConstraintsTracker {
    public ConstraintsTracker(Context context, Executor taskExecutor, ConstraintTrackingWorker callback) {
    }

    public void replace(List workSpecs) {
    }

    public boolean areAllConstraintsMet(String workSpecId) {
        // Always false, unlike WorkManager, which returns true once no constraint controller holds
        // the spec back.
        return false;
    }
}
