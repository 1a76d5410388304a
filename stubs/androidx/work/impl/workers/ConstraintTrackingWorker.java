// Stand-in for WorkManager ConstraintTrackingWorker, with its input data, future and worker factory.
package androidx.work.impl.workers;

import android.content.Context;

import futures.ListenableResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {
    public static String o;
    public Object j;
    public Object k;
    public boolean l;
    public Future m;
    public ConstraintTrackingWorker n;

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
        public Map a;
    }

    public static class Future {
        public void h(Object result) {
        }
    }

    public static class Factory {
        public ConstraintTrackingWorker a(Context context, String className, Object params) {
            return null;
        }
    }
}
