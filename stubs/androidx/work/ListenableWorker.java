// Stand-in for WorkManager ListenableWorker: its Result kinds only.
package androidx.work;

public class ListenableWorker {
    /**
     * Has no Success kind, unlike WorkManager's Result.
     */
    public static class Result {
        public static class Failure extends Result {
        }

        public static class Retry extends Result {
        }
    }
}
