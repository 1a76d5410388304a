// Stand-in for WorkManager ConstraintTrackingWorker, with its input data, future and worker factory.
package androidx.work.impl.workers;

import android.content.Context;

import futures.ListenableResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {
    public static String TAG;
    public Object mWorkerParameters;
    public Object mLock;
    public boolean mAreConstraintsUnmet;
    public Future mFuture;
    public ConstraintTrackingWorker mDelegate;

    /**
     * These getters and startWork return null, whereas a real worker gives its input data, id,
     * context, executors and a result future.
     */
    public Data getInputData() {
        return null;
    }

    public Factory getWorkerFactory() {
        return null;
    }

    public Context getApplicationContext() {
        return null;
    }

    public UUID getId() {
        return null;
    }

    public Executor getTaskExecutor() {
        return null;
    }

    public Executor getBackgroundExecutor() {
        return null;
    }

    public ListenableResult startWork() {
        return null;
    }

    public static class Data {
        public Map mValues;
    }

    public static class Future {
        public void set(Object result) {
        }
    }

    public static class Factory {
        public ConstraintTrackingWorker createWorkerWithDefaultFallback(Context context, String className, Object params) {
            return null;
        }
    }

    // Hands the delegate's result on to mFuture; no worker runs here.
    public static class DelegateListener implements Runnable {
        public DelegateListener(ConstraintTrackingWorker worker, ListenableResult future) {
        }

        @Override
        public void run() {
            throw new UnsupportedOperationException("no worker runs here");
        }
    }
}
