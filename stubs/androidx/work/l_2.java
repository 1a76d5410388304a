// Stand-in for WorkManager ListenableWorker.Result.Failure.
package androidx.work;

public class l_2 {
}
