// Stand-in for WorkManager ListenableWorker.Result.Retry.
package androidx.work;

public class m_2 {
}
